// Stand-in: androidx.lifecycle.LiveData under the obfuscated name the code uses; a LiveData itself.
package androidx.lifecycle;

public abstract class z_2<T> extends LiveData<T> {
    public z_2() {
    }

    public z_2(T value) {
        super(value);
    }

    /** Takes a served LiveData (e.g. Transformations', SavedStateHandle's, paging's) under this name: a z_2 that follows it. */
    public static <T> z_2<T> wrap(LiveData<T> source) {
        return source instanceof z_2 ? (z_2<T>) source : new Follower<>(source);
    }

    /** getValue */
    public T e() {
        return getValue();
    }

    /** observe */
    public void i(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    private static final class Follower<T> extends z_2<T> {
        private final LiveData<T> source;
        private final Observer<T> relay = this::setValue;

        Follower(LiveData<T> source) {
            this.source = source;
        }

        @Override
        public T getValue() {
            return source.getValue();
        }

        @Override
        protected void onActive() {
            source.observeForever(relay);
        }

        @Override
        protected void onInactive() {
            source.removeObserver(relay);
        }
    }
}
