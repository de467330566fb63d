package com.mirotra.customer.core.common.helpers;

import java.util.ArrayList;
import java.util.List;

/** App-wide events: listeners register for an event type and hear each post of it, on the posting thread. */
public class EventBus {
    public interface EventListener {
        void onEvent(int eventType, Object... args);
    }

    /** An order changed on the server; args: the OrderDto. */
    public static final int ORDER_UPDATED_EVENT = 1;
    /** An order moved to another store; args: the OrderDto, the old store id. */
    public static final int ORDER_STORE_CHANGED_EVENT = 2;

    private static final EventBus INSTANCE = new EventBus();

    private final List<Object[]> registrations = new ArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EventListener listener, int eventType) {
        registrations.add(new Object[]{listener, eventType});
    }

    public synchronized void unregister(EventListener listener) {
        registrations.removeIf(registration -> registration[0] == listener);
    }

    public void post(int eventType, Object... args) {
        List<EventListener> listeners = new ArrayList<>();
        synchronized (this) {
            for (Object[] registration : registrations) {
                if ((int) registration[1] == eventType) {
                    listeners.add((EventListener) registration[0]);
                }
            }
        }
        for (EventListener listener : listeners) {
            listener.onEvent(eventType, args);
        }
    }
}
