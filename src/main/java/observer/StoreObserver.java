package observer;

/** A screen that supplies the current store. */
public interface StoreObserver {
    /**
     * Emits the current store (StoreFullDto).
     */
    an.f_2 observeStore();
}
