// Stand-in: androidx.compose.ui.layout.MeasurePolicy under the obfuscated name the code uses; wraps the real policy.
package v1;

import androidx.compose.ui.layout.MeasurePolicy;

public final class d0_2 {
    public final MeasurePolicy value;

    public d0_2(MeasurePolicy value) {
        this.value = value;
    }
}
