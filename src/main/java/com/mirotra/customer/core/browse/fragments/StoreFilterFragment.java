package com.mirotra.customer.core.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.adapters.BrowseAdapter;
import com.mirotra.customer.core.browse.injection.presenters.BrowsePresenter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.store.entity.SearchFilter;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;
import com.yumasoft.ypos.rashensushen.customer.R;

import browse.BrowseHost;

/**
 * The store filters over the list that opened it: reset, open now, distance, regions and features.
 * "Show stores" hands the filter back through MainActivity.applyFilterAndReturn.
 */
public class StoreFilterFragment extends BaseFragment {
    private SearchFilter filter;
    private BrowseAdapter adapter;

    public static StoreFilterFragment newInstance(StoreForFilterViewModel filter) {
        StoreFilterFragment fragment = new StoreFilterFragment();
        Bundle args = new Bundle();
        args.putString("extra_search_filter", JsonUtils.getGson().toJson(filter));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browse_f_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filter = JsonUtils.getGson().fromJson(requireArguments().getString("extra_search_filter"), SearchFilter.class);
        // A list with no filter yet (the promo list's first one) starts from an empty one.
        if (filter == null) {
            filter = new SearchFilter();
        }
        // The list's presenter when it has one, so regions and features come from the screen below.
        BrowsePresenter hostPresenter = getActivity() instanceof BrowseHost ? ((BrowseHost) getActivity()).getBrowsePresenter() : null;
        BrowsePresenter presenter = hostPresenter != null ? hostPresenter : new BrowsePresenter();
        RecyclerView list = view.findViewById(R.id.filterList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without regions and features (no network) the rows the app knows still show.
        presenter.loadFilters().subscribe(loaded -> showFilters(list, presenter), error -> {
            Logger.logError(error);
            showFilters(list, presenter);
        });
        view.findViewById(R.id.applyButton).setOnClickListener(v -> ((MainActivity) requireActivity()).applyFilterAndReturn(filter));
    }

    private void showFilters(RecyclerView list, BrowsePresenter presenter) {
        adapter = new BrowseAdapter(filter, () -> adapter.refresh(), presenter);
        list.setAdapter(adapter);
    }
}
