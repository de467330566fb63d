// Stand-in: androidx.compose.foundation.layout.RowScopeInstance under the obfuscated name the code uses; wraps the real one.
package y;

import androidx.compose.foundation.layout.RowScopeInstance;

public final class l0_2 extends k0_2 {
    /** RowScopeInstance.INSTANCE */
    public static final l0_2 a = new l0_2();

    private l0_2() {
        super(RowScopeInstance.INSTANCE);
    }
}
