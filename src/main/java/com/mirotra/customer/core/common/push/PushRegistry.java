package com.mirotra.customer.core.common.push;

import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands received pushes to the parts of the app listening for them, on the thread the push arrives on. */
public class PushRegistry {
    public interface Listener {
        void onPushReceived();
    }

    public interface OrderStatusListener {
        void onOrderStatusChanged(OrderStatusChangedPayload payload);
    }

    private static final PushRegistry INSTANCE = new PushRegistry();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<OrderStatusListener>> orderListeners = new ConcurrentHashMap<>();

    public static PushRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Listens for the status pushes of one order. */
    public void addListener(String orderId, OrderStatusListener listener) {
        orderListeners.computeIfAbsent(orderId.toLowerCase(), id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void register(String orderId, OrderStatusListener listener) {
        addListener(orderId, listener);
    }

    public void onPushReceived() {
        for (Listener listener : listeners) {
            listener.onPushReceived();
        }
    }

    public void onOrderStatusChanged(OrderStatusChangedPayload payload) {
        List<OrderStatusListener> forOrder = payload.orderId == null ? null : orderListeners.get(payload.orderId.toLowerCase());
        if (forOrder != null) {
            for (OrderStatusListener listener : forOrder) {
                listener.onOrderStatusChanged(payload);
            }
        }
    }
}
