package observer;

import rx.Single;

/** A screen that supplies the current store. */
public interface StoreObserver {
    /**
     * Emits the current store (StoreFullDto).
     */
    Single observeStore();
}
