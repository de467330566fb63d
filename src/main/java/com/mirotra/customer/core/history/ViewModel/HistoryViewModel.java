/*
 * Loads the customer's order history and publishes it as a State, which is Loading, then Success
 * with the list or Error with the cause. load drives the LiveData, and the static fetchOrders does
 * the request and mapping so other code can reuse it without the model.
 */
package com.mirotra.customer.core.history.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import rx.Single;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;

import java.util.ArrayList;
import java.util.List;

/** The customer's placed orders, newest first as the server sends them, with their load state. */
public class HistoryViewModel extends ViewModel {
    /**
     * The three possible outcomes of a load, each as its own class, so observers tell them apart
     * with instanceof.
     */
    public abstract static class State {
        public static final class Loading extends State {
        }

        public static final class Success extends State {
            public final List<HistoryOrderVo> orders;

            public Success(List<HistoryOrderVo> orders) {
                this.orders = orders;
            }
        }

        public static final class Error extends State {
            public final Throwable error;

            public Error(Throwable error) {
                this.error = error;
            }
        }
    }

    private final MutableLiveData<State> state = new MutableLiveData<>();

    public LiveData<State> getState() {
        return state;
    }

    public void load() {
        // Loading is published before the request starts, so every load passes through it first.
        state.setValue(new State.Loading());
        // The request starts when subscribed, and each call to load makes a new request.
        fetchOrders().subscribe(orders -> state.setValue(new State.Success(orders)), error -> state.setValue(new State.Error(error)));
    }

    /** The placed orders from the server, newest first. */
    public static Single<List<HistoryOrderVo>> fetchOrders() {
        // Each DTO is mapped in the server's order, so no sorting happens here; an empty response
        // gives an empty list and a Success, not an Error.
        return Application.getInstance().getOrdersApi().getHistory().map(dtos -> {
            List<HistoryOrderVo> orders = new ArrayList<>();
            for (HistoryDetailedOrderDto dto : dtos) {
                orders.add(Application.getInstance().getOrderMapper().createHistoryOrderVo(dto));
            }
            return orders;
        });
    }
}
