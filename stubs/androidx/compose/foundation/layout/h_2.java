// Stand-in: androidx.compose.foundation.layout.BoxScopeInstance under the obfuscated name the code uses; wraps the real one.
package androidx.compose.foundation.layout;

public final class h_2 {
    /** BoxScopeInstance.INSTANCE */
    public static final h_2 a = new h_2(BoxScopeInstance.INSTANCE);

    public final BoxScope value;

    private h_2(BoxScope value) {
        this.value = value;
    }
}
