/*
 * Follows one placed order. trackOrder() publishes it and registers for its status pushes by order
 * id. Each push, like a direct refreshOrder() call, loads the order again through the order
 * manager and maps it into a new HistoryOrderVo.
 */
package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;

/** The placed order being tracked: loaded again from the server on each of its status pushes and on refreshOrder. */
public class OrdersViewModel extends ViewModel implements PushRegistry.OrderStatusListener {
    private final MutableLiveData<HistoryOrderVo> currentOrder = new MutableLiveData<>();

    public LiveData<HistoryOrderVo> getCurrentOrder() {
        return currentOrder;
    }

    /**
     * The order is published before registering, so a push that arrives right away finds an order
     * id to reload.
     */
    public void trackOrder(HistoryOrderVo order) {
        currentOrder.setValue(order);
        PushRegistry.getInstance().register(order.orderId, this);
    }

    public void refreshOrder() {
        // This needs trackOrder() first, because it reads the order id from the current value. On
        // failure the exception is logged and the shown order stays as it was.
        Application.getInstance().getOrderManager().loadHistoryOrder(currentOrder.getValue().orderId).subscribe(
                dto -> currentOrder.setValue(Application.getInstance().getOrderMapper().createHistoryOrderVo(dto)),
                Logger::logException);
    }

    @Override
    public void onOrderStatusChanged(OrderStatusChangedPayload payload) {
        refreshOrder();
    }
}
