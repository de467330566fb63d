/*
 * Compose content called with a RowScope receiver. It passes the try_again string to r2_2.b. It
 * skips when the composer reports nothing changed, and it wraps its work in trace events under the
 * key the holder in HomeScreenErrorViewComposables registers. invoke is the untyped entry Compose
 * calls; it unboxes the flag and forwards to render.
 */
package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import i0.r2_2;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.foundation.layout.RowScope;

final class HomeScreenErrorViewLambda extends Lambda implements Function3 {
    public static final HomeScreenErrorViewLambda INSTANCE = new HomeScreenErrorViewLambda();

    HomeScreenErrorViewLambda() {
        super(3);
    }

    /**
     * Draws the try_again label; buttonScope is only null-checked.
     */
    public final void render(RowScope buttonScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
        // Returning here, before traceEventStart, keeps the start and end trace calls paired.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1689417855, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenErrorViewKt.lambda-1.<anonymous> (HomeScreenErrorView.kt:49)");
        }

        // Under the argument-bit scheme noted in the login lambda, 131070 leaves only bit 0 clear.
        // So only the text is supplied, and every other argument keeps its default.
        r2_2.b(StringResources_androidKt.stringResource(R.string.try_again, composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object buttonScope, Object composer, Object changed) {
        render((RowScope) buttonScope, (Composer) composer, ((Number) changed).intValue());
        // A changed value that is not a Number fails this cast with ClassCastException.
        return Unit.INSTANCE;
    }
}
