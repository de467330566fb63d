// Stand-in: androidx.compose.ui.node.ComposeUiNode under the obfuscated name the code uses; hands on the real node's factory and setters.
package x1;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class g_2 {
    /** ComposeUiNode.Companion */
    public static final a_2 B0 = new a_2();

    private g_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class a_2 {
        /** getConstructor */
        public Function0 a() {
            return ComposeUiNode.Companion.getConstructor()::invoke;
        }

        /** getSetMeasurePolicy */
        public Function2 e() {
            return of(ComposeUiNode.Companion.getSetMeasurePolicy());
        }

        /** getSetResolvedCompositionLocals */
        public Function2 g() {
            return of(ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        }

        /** getSetCompositeKeyHash */
        public Function2 b() {
            return of(ComposeUiNode.Companion.getSetCompositeKeyHash());
        }

        private static Function2 of(Function2 setter) {
            return setter::invoke;
        }
    }
}
