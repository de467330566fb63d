package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mirotra.customer.core.order.network.dtos.OrderDto;

/**
 * Placeholder (written by the profile issue for ProfileView's order-tracking hooks): the order being
 * tracked. The history issue completes it.
 */
public class OrdersViewModel extends ViewModel {
    private final MutableLiveData<OrderDto> currentOrder = new MutableLiveData<>();

    public LiveData<OrderDto> getCurrentOrder() {
        return currentOrder;
    }

    public void trackOrder(OrderDto order) {
        currentOrder.setValue(order);
    }

    public void refreshOrder() {
    }
}
