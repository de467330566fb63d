// Stand-in: androidx.compose.runtime.CompositionLocalMap under the obfuscated name the code uses; wraps the real map.
package p0;

import androidx.compose.runtime.CompositionLocalMap;

public final class v_2 {
    public final CompositionLocalMap value;

    public v_2(CompositionLocalMap value) {
        this.value = value;
    }
}
