package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mirotra.customer.core.history.ViewModel.HistoryViewModel;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

/**
 * Placeholder (written by the profile issue for ProfileView's order-card hooks): the home screen's order
 * state. The home and history issues fill it; until then no order is known.
 */
public class HomeScreenViewModel extends ViewModel {
    private final MutableLiveData<HistoryViewModel.State> historyState = new MutableLiveData<>();
    private final MutableLiveData<OrderDto> lastOrder = new MutableLiveData<>();
    private final MutableLiveData<OrderDto> currentOrder = new MutableLiveData<>();
    private final MutableLiveData<OrderDto> lastHistoryOrder = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshRequired = new MutableLiveData<>();

    public LiveData<HistoryViewModel.State> getHistoryState() {
        return historyState;
    }

    public LiveData<OrderDto> getLastOrder() {
        return lastOrder;
    }

    public LiveData<OrderDto> getCurrentOrder() {
        return currentOrder;
    }

    public LiveData<OrderDto> getLastHistoryOrder() {
        return lastHistoryOrder;
    }

    public LiveData<Boolean> getRefreshRequired() {
        return refreshRequired;
    }

    public void refresh() {
    }

    public boolean hasActiveOrder() {
        return currentOrder.getValue() != null;
    }
}
