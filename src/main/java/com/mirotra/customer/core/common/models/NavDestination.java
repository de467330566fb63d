package com.mirotra.customer.core.common.models;

import com.yumasoft.ypos.rashensushen.customer.R;

/**
 * The destinations of the tablet's bottom bar (and of links between screens); those shown in
 * MainActivity name their side-menu item.
 */
public enum NavDestination {
    HOME(R.string.drawer_home, DrawerItem.HOME),
    MENU(R.string.drawer_menu, DrawerItem.MENU),
    CART(R.string.nav_cart, null),
    PROMO(R.string.drawer_promo, DrawerItem.PROMO),
    PROFILE(R.string.drawer_profile, DrawerItem.PROFILE),
    MESSAGES(R.string.nav_messages, null),
    DELIVERY_ZONES(R.string.nav_delivery_zones, null),
    HISTORY(R.string.drawer_history, DrawerItem.HISTORY);

    public final int titleRes;
    public final DrawerItem item;

    NavDestination(int titleRes, DrawerItem item) {
        this.titleRes = titleRes;
        this.item = item;
    }

    /**
     * The destination at that ordinal, null out of range.
     */
    public static NavDestination fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
