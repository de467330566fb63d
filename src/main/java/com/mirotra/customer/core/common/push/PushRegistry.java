package com.mirotra.customer.core.common.push;

import java.util.ArrayList;
import java.util.List;

/** Tells the app's parts that follow pushes when something they show may have changed. */
public class PushRegistry {
    /** A part that reloads what it shows on a push. */
    public interface Listener {
        void onPushReceived();
    }

    private static final PushRegistry INSTANCE = new PushRegistry();

    private final List<Listener> listeners = new ArrayList<>();

    public static PushRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Makes every listener reload, as the session they follow has changed (login or logout). */
    public void sync() {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Listener listener : current) {
            listener.onPushReceived();
        }
    }
}
