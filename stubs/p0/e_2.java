// Stand-in: androidx.compose.runtime.Applier under the obfuscated name the code uses; wraps the real applier.
package p0;

import androidx.compose.runtime.Applier;

public final class e_2 {
    public final Applier<?> value;

    public e_2(Applier<?> value) {
        this.value = value;
    }
}
