/*
 * Keeps a static list of callbacks and runs each one when a payment succeeds. Listeners stay
 * registered until they are removed.
 */
package events;

import java.util.ArrayList;
import java.util.List;

/** Tells the screens that listen when an order was paid. */
public final class PaymentEvents {
    private static final List<Runnable> listeners = new ArrayList<>();

    private PaymentEvents() {
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public static void notifyPaymentSuccess() {
        // Runs over a copy, so a listener can remove itself or add others while it runs without
        // breaking the loop.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
