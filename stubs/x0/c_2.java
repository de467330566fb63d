// Stand-in: androidx.compose.runtime.internal.ComposableLambdaKt under the obfuscated name the code uses; hands on to the real runtime.
package x0;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * c(key, tracked, block) builds a real ComposableLambda (restart group, recomposition) around the code's
 * block and gives it back as {@link Lambda}: a Function2 / Function3 for the code's static fields, and at once
 * a real composable lambda ({@code @Composable () -> Unit} is Function2(Composer, Int), {@code @Composable
 * T.() -> Unit} is Function3(T, Composer, Int)).
 * It reports the block's arity (kotlin.jvm.internal.Lambda), as Kotlin's casts to function types check it.
 * Kotlin composables run such a lambda with p0.InvokeLambda (stubs/p0/ComposeBridge.kt).
 */
public final class c_2 {
    private c_2() {
    }

    /** composableLambdaInstance */
    public static Lambda c(int key, boolean tracked, Object block) {
        int arity = block instanceof Function3 ? 3 : 2;
        return new Lambda(ComposableLambdaKt.composableLambdaInstance(key, tracked, block), arity);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Lambda extends kotlin.jvm.internal.Lambda<Object> implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object> {
        private final ComposableLambda lambda;

        Lambda(ComposableLambda lambda, int arity) {
            super(arity);
            this.lambda = lambda;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            return ((Function2) lambda).invoke(composer, changed);
        }

        @Override
        public Object invoke(Object argument, Object composer, Object changed) {
            return ((Function3) lambda).invoke(argument, composer, changed);
        }
    }
}
