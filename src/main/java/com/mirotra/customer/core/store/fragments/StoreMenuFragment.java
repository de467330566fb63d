package com.mirotra.customer.core.store.fragments;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;

import options.CartItemOptions;

/** A store's menu list; the store menu issue gives it its content. */
public class StoreMenuFragment extends Fragment {

    /** What the menu asks of its host. */
    public interface MenuListener {
        void onMenuItemAdded(MenuItemVo menuItem, BigDecimal historicPrice, CartItemOptions itemOptions, String targetServiceMode, String itemNote);

        void showDetailFragment();
    }
}
