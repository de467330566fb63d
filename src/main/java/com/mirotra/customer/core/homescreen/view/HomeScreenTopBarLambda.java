/*
 * Passes the filled Menu icon with the "Navigation Icon" description and a text_color tint to
 * d0_2.b. It skips when the composer reports no change, and it wraps the work in trace events
 * keyed as in HomeScreenTopBarComposables. The Object overload of invoke unboxes the flag and
 * forwards to the typed one.
 */
package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import n0.d0_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.material.icons.filled.MenuKt;
import androidx.compose.material.icons.Icons;

final class HomeScreenTopBarLambda extends Lambda implements Function2 {
    public static final HomeScreenTopBarLambda INSTANCE = new HomeScreenTopBarLambda();

    HomeScreenTopBarLambda() {
        super(2);
    }

    public final void invoke(Composer composer, int changed) {
        // The skip path returns before traceEventStart, so a skipped pass leaves no open trace
        // event.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1837531967, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenTopBarKt.lambda-1.<anonymous> (HomeScreenTopBar.kt:133)");
        }
        // The colour resource is resolved on every pass that is not skipped.
        long textColor = ColorResources_androidKt.colorResource(R.color.text_color, composer, 6);

        d0_2.b(MenuKt.getMenu(Icons.Filled.INSTANCE), "Navigation Icon", null, textColor, composer, 48, 4);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A changed value that is not a Number fails the cast with ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
