/*
 * Screen listing the customer's placed orders. It builds a HistoryAdapter whose row taps open the
 * order details and whose store taps go to the host activity. It then observes a fragment-scoped
 * HistoryViewModel and starts a load each time the view is created. The host activity must be both
 * a BaseActivity and a HistoryAdapter.Listener, because the code casts to both.
 */
package com.mirotra.customer.core.history.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.history.ViewModel.HistoryViewModel;
import com.mirotra.customer.core.history.adapters.HistoryAdapter;
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

/** The order history: the customer's placed orders; a row opens the order, its store name opens the store. */
public class OrderHistoryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fails with ClassCastException if the activity does not implement
        // HistoryAdapter.Listener.
        HistoryAdapter adapter = new HistoryAdapter((HistoryAdapter.Listener) requireActivity(), order ->
                ((BaseActivity) requireActivity()).showContentFragment(OrderDetailsFragment.newInstance(order.orderId), true));
        RecyclerView list = view.findViewById(R.id.historyList);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // The model is scoped to this fragment, so it outlives view recreation but not the
        // fragment.
        HistoryViewModel viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        // Loading needs no handling; the list keeps its last rows until Success or Error arrives.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof HistoryViewModel.State.Success) {
                HistoryViewModel.State.Success success = (HistoryViewModel.State.Success) state;
                adapter.setOrders(success.orders);
                // The empty view shows only when a Success carries no orders.
                view.findViewById(R.id.historyEmpty).setVisibility(success.orders.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (state instanceof HistoryViewModel.State.Error) {
                Toast.makeText(requireContext(), ((HistoryViewModel.State.Error) state).error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Runs after the observer is attached, so the Loading and result states reach it; it is
        // called again whenever the view is recreated.
        viewModel.load();
    }
}
