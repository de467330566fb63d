package navigation;

import com.mirotra.customer.core.common.models.DrawerItem;

import rx.Single;

/** Picks the screens MainActivity opens. */
public class NavigationPresenter {

    /**
     * The screen of a side-menu id (the "extra_show_profile" extra); home for -1 or an unknown id.
     */
    public Single getInitialFragment(int menuId) {
        DrawerItem item = DrawerItem.getByMenuId(menuId);
        return item != null ? Single.just(item.optionsFragment.call()) : getHomeFragment();
    }

    public Single getHomeFragment() {
        return Single.just(DrawerItem.HOME.optionsFragment.call());
    }
}
