package com.mirotra.customer.core.common.push;

import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app's parts that follow pushes when something they show may have changed, on the thread the
 * push arrives on.
 */
public class PushRegistry {
    /** A part that reloads what it shows on a push. */
    public interface Listener {
        void onPushReceived();
    }

    /** A part following the status pushes of one order. */
    public interface OrderStatusListener {
        void onOrderStatusChanged(OrderStatusChangedPayload payload);
    }

    private static final PushRegistry INSTANCE = new PushRegistry();

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, List<OrderStatusListener>> orderListeners = new ConcurrentHashMap<>();

    public static PushRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addListener(String orderId, OrderStatusListener listener) {
        orderListeners.computeIfAbsent(orderId.toLowerCase(), id -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeListener(String orderId, OrderStatusListener listener) {
        List<OrderStatusListener> forOrder = orderId == null ? null : orderListeners.get(orderId.toLowerCase());
        if (forOrder != null) {
            forOrder.remove(listener);
        }
    }

    public void register(String orderId, OrderStatusListener listener) {
        addListener(orderId, listener);
    }

    /** Makes every listener reload: a push came, or the session they follow has changed (login or logout). */
    public void sync() {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Listener listener : current) {
            listener.onPushReceived();
        }
    }

    /** Hands an order-status push to the listeners of its order. */
    public void onOrderStatusChanged(OrderStatusChangedPayload payload) {
        List<OrderStatusListener> forOrder = payload.orderId == null ? null : orderListeners.get(payload.orderId.toLowerCase());
        if (forOrder != null) {
            for (OrderStatusListener listener : forOrder) {
                listener.onOrderStatusChanged(payload);
            }
        }
    }
}
