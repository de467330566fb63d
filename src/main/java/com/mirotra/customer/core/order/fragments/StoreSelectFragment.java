/*
 * Shows the stores in a RecyclerView built in code rather than inflated from a layout, and gives
 * StoreListAdapter this fragment itself together with the order type and date read from the
 * arguments. The owner fills the list through setStores once the view exists, and the selection
 * interface is found through getStoreSelectListener.
 */
package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.models.ServiceContext;
import com.mirotra.customer.core.order.adapters.StoreListAdapter;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import java.util.Date;
import java.util.List;

/**
 * A list of stores to choose from, with their distance and whether they are closed (for an order type
 * and a time when given). Its parent fragment, else its activity, hears the choice.
 */
public class StoreSelectFragment extends Fragment {
    public interface StoreSelectListener {
        void onStoreSelected(StoreLessDto store);

        void onStoreInfoClicked(StoreLessDto store);
    }

    private StoreListAdapter adapter;
    private ServiceContext serviceContext;

    /**
     * Either argument may be null; onCreateView then reads it back as null and hands that to the
     * adapter.
     */
    public static StoreSelectFragment newInstance(String orderTypeFilter, Date selectedDate) {
        StoreSelectFragment fragment = new StoreSelectFragment();
        Bundle args = new Bundle();
        args.putString("order_type", orderTypeFilter);
        args.putSerializable("selected_date", selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new ServiceContext and a new adapter are made each time the view is created, so a
        // recreated view loses the stores set before and setStores has to be called again.
        serviceContext = new ServiceContext(inflater.getContext());
        adapter = new StoreListAdapter(this, requireArguments().getString("order_type"),
                (Date) requireArguments().getSerializable("selected_date"));
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Works only once onCreateView has run: before that the adapter is null and this throws
     * NullPointerException.
     */
    public void setStores(List<StoreLessDto> stores) {
        adapter.setStores(stores);
    }

    /**
     * The parent fragment is checked before the activity; when neither implements the interface
     * the result is null, so callers must check it.
     */
    public StoreSelectListener getStoreSelectListener() {
        if (getParentFragment() instanceof StoreSelectListener) {
            return (StoreSelectListener) getParentFragment();
        }
        return getActivity() instanceof StoreSelectListener ? (StoreSelectListener) getActivity() : null;
    }

    /** Where the customer was when the list was shown. */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
}
