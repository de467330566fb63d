// Stand-in: androidx.compose.ui.layout.LayoutKt under the obfuscated name the code uses; hands on to Compose UI.
package v1;

import androidx.compose.ui.layout.LayoutKt;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class v_2 {
    private v_2() {
    }

    /** modifierMaterializerOf: invoked with a p0.p2_2 and a Composer, it runs the real materializer */
    @SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
    public static Function3<Object, Object, Object, Object> b(Modifier modifier) {
        kotlin.jvm.functions.Function3 materializer = LayoutKt.modifierMaterializerOf(modifier);
        return (updater, composer, changed) -> {
            p0.ComposeBridgeKt.materialize(materializer, (Composer) composer, (Integer) changed);
            return kotlin.Unit.INSTANCE;
        };
    }
}
