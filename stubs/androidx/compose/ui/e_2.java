// Stand-in: androidx.compose.ui.Modifier under the obfuscated name the code uses; wraps the real modifier.
package androidx.compose.ui;

public class e_2 {
    /** Modifier.Companion (the empty modifier) */
    public static final a_2 a_5 = new a_2();

    public final Modifier value;

    public e_2(Modifier value) {
        this.value = value;
    }

    /** Modifier.Companion */
    public static final class a_2 extends e_2 {
        private a_2() {
            super(Modifier.Companion);
        }
    }
}
