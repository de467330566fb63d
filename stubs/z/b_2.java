// Stand-in: androidx.compose.foundation.lazy.LazyItemScope under the obfuscated name the code uses; wraps the real scope.
package z;

import androidx.compose.foundation.lazy.LazyItemScope;

public final class b_2 {
    public final LazyItemScope value;

    public b_2(LazyItemScope value) {
        this.value = value;
    }
}
