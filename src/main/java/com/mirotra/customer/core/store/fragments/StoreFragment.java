package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.store.injection.presenter.StorePresenter;

import java.util.List;

/** The store's menu host; the store menu issue gives it its content. */
public class StoreFragment extends Fragment {
    private final StorePresenter storePresenter = new StorePresenter();

    /**
     * The menu of one store.
     */
    public static StoreFragment newInstance(String storeId) {
        StoreFragment fragment = new StoreFragment();
        Bundle arguments = new Bundle();
        arguments.putString("store_id", storeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public StorePresenter getStorePresenter() {
        return storePresenter;
    }

    /**
     * The child screen on top, null when there is none.
     */
    public Fragment getCurrentChildFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
