// Stand-in: androidx.lifecycle.SavedStateHandle (a final class) under the obfuscated name the code uses; hands on to the handle it holds.
package androidx.lifecycle;

public final class l0_2 {
    private final SavedStateHandle handle;

    public l0_2(SavedStateHandle handle) {
        this.handle = handle;
    }

    /** get */
    public <T> T e(String key) {
        return handle.get(key);
    }

    /** getLiveData(key, initialValue) */
    public <T> z_2<T> f(String key, T initialValue) {
        return z_2.wrap(handle.getLiveData(key, initialValue));
    }

    /** remove */
    public <T> T h(String key) {
        return handle.remove(key);
    }

    /** set */
    public <T> void k(String key, T value) {
        handle.set(key, value);
    }
}
