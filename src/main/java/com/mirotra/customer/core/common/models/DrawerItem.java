/*
 * Ties each side-menu entry to a numeric id, a tag, a title string and a factory for the fragment
 * it opens. getByMenuId maps an id back to its entry by scanning the values in declaration order.
 */
package com.mirotra.customer.core.common.models;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.history.fragments.OrderHistoryFragment;
import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.mirotra.customer.core.promo.fragments.PromoListContainerFragment;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

import rx.functions.Func0;

/**
 * The items of the side menu, each with the screen it opens; the menu id is what the
 * "extra_show_profile" extra carries.
 */
public enum DrawerItem {
    /**
     * Ids run 0 to 4. Each must stay distinct, since getByMenuId returns the first entry that
     * matches.
     */
    HOME(0, "home", R.string.drawer_home, HomeScreenFragment::new),
    MENU(1, "menu", R.string.drawer_menu, StoreFragment::new),
    PROMO(2, "promo", R.string.drawer_promo, () -> PromoListContainerFragment.newInstance(false)),
    HISTORY(3, "history", R.string.drawer_history, OrderHistoryFragment::new),
    PROFILE(4, "profile", R.string.drawer_profile, ProfileFragment::new);

    public final int menuId;
    public final String tag;
    public final int titleRes;
    /**
     * Each call builds a new fragment. PROMO's lambda passes false to newInstance, and the other
     * entries use no-argument constructors.
     */
    public final Func0<Fragment> optionsFragment;

    DrawerItem(int menuId, String tag, int titleRes, Func0<Fragment> optionsFragment) {
        this.menuId = menuId;
        this.tag = tag;
        this.titleRes = titleRes;
        this.optionsFragment = optionsFragment;
    }

    /**
     * Null for an unknown id.
     */
    public static DrawerItem getByMenuId(int menuId) {
        for (DrawerItem item : values()) {
            if (item.menuId == menuId) {
                return item;
            }
        }
        return null;
    }
}
