package com.mirotra.customer.core.browse.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;

/** Minimal version (promo branch) for the browse issue to complete: the store filter screen, given the filter. */
public class StoreFilterFragment extends Fragment {
    public static Fragment newInstance(StoreForFilterViewModel filter) {
        Fragment fragment = new StoreFilterFragment();
        Bundle args = new Bundle();
        args.putString("filter", JsonUtils.getGson().toJson(filter));
        fragment.setArguments(args);
        return fragment;
    }
}
