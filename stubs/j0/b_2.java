// Stand-in: androidx.compose.material.icons.Icons.Filled under the obfuscated name the code uses; hands on the real object.
package j0;

import androidx.compose.material.icons.Icons;

public final class b_2 {
    /** Icons.Filled (the object) */
    public static final Icons.Filled a = Icons.Filled.INSTANCE;

    private b_2() {
    }
}
