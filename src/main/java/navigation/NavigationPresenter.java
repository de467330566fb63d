package navigation;

import com.mirotra.customer.core.common.models.DrawerItem;

import an.f_2;

/** Picks the screens MainActivity opens. */
public class NavigationPresenter {

    /**
     * The screen of a side-menu id (the "extra_show_profile" extra); home for -1 or an unknown id.
     */
    public f_2 getInitialFragment(int menuId) {
        DrawerItem item = DrawerItem.getByMenuId(menuId);
        return item != null ? f_2.m(item.optionsFragment.call()) : getHomeFragment();
    }

    public f_2 getHomeFragment() {
        return f_2.m(DrawerItem.HOME.optionsFragment.call());
    }
}
