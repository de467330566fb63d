/*
 * Keeps the home screen's order state, filled from the order history. refresh() marks the screen
 * as loading and asks HistoryViewModel for the orders. When they arrive it takes the first one as
 * the current order and as the last history order. It also publishes that order as the last order
 * while it is still being made. A push received through PushRegistry only raises refreshRequired,
 * and the screen decides when to call refresh().
 */
package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.history.ViewModel.HistoryViewModel;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;

/**
 * The home screen's order state from the history: its newest order is the current one (and the last one to
 * track while it is being made). A push asks the screen to load it again.
 */
public class HomeScreenViewModel extends ViewModel implements PushRegistry.Listener {
    private final MutableLiveData<HistoryViewModel.State> historyState = new MutableLiveData<>();
    private final MutableLiveData<HistoryOrderVo> lastOrder = new MutableLiveData<>();
    private final MutableLiveData<HistoryOrderVo> currentOrder = new MutableLiveData<>();
    private final MutableLiveData<HistoryOrderVo> lastHistoryOrder = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshRequired = new MutableLiveData<>();

    /**
     * Registers with the PushRegistry singleton for as long as the model lives.
     */
    public HomeScreenViewModel() {
        PushRegistry.getInstance().addListener(this);
    }

    @Override
    protected void onCleared() {
        // Unregisters so that the singleton stops holding, and calling into, a cleared model.
        PushRegistry.getInstance().removeListener(this);
    }

    public LiveData<HistoryViewModel.State> getHistoryState() {
        return historyState;
    }

    public LiveData<HistoryOrderVo> getLastOrder() {
        return lastOrder;
    }

    public LiveData<HistoryOrderVo> getCurrentOrder() {
        return currentOrder;
    }

    public LiveData<HistoryOrderVo> getLastHistoryOrder() {
        return lastHistoryOrder;
    }

    public LiveData<Boolean> getRefreshRequired() {
        return refreshRequired;
    }

    public void refresh() {
        // The flag is cleared before loading, so a push that arrives during the load raises it
        // again and is not lost.
        refreshRequired.setValue(false);
        historyState.setValue(new HistoryViewModel.State.Loading());
        // On an error only historyState changes, and the three order values keep what the last
        // successful load set.
        HistoryViewModel.fetchOrders().subscribe(orders -> {
            // With an empty history all three order values become null.
            HistoryOrderVo newest = orders.isEmpty() ? null : orders.get(0);
            currentOrder.setValue(newest);
            lastHistoryOrder.setValue(newest);
            // This runs after currentOrder is set, because hasActiveOrder() reads currentOrder and
            // would otherwise judge the previous order.
            lastOrder.setValue(hasActiveOrder() ? newest : null);
            historyState.setValue(new HistoryViewModel.State.Success(orders));
        }, error -> historyState.setValue(new HistoryViewModel.State.Error(error)));
    }

    /** Whether the current order is still being made. */
    public boolean hasActiveOrder() {
        // Only NEW, ACCEPTED and READY count; a null order or any other status gives false.
        HistoryOrderVo order = currentOrder.getValue();
        return order != null && (order.status == OrderDto.OrderStatuses.NEW || order.status == OrderDto.OrderStatuses.ACCEPTED
                || order.status == OrderDto.OrderStatuses.READY);
    }

    @Override
    public void onPushReceived() {
        // postValue rather than setValue, because the push may be delivered off the main thread.
        refreshRequired.postValue(true);
    }
}
