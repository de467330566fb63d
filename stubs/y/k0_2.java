// Stand-in: androidx.compose.foundation.layout.RowScope under the obfuscated name the code uses; wraps the real scope.
package y;

import androidx.compose.foundation.layout.RowScope;

public class k0_2 {
    public final RowScope value;

    public k0_2(RowScope value) {
        this.value = value;
    }
}
