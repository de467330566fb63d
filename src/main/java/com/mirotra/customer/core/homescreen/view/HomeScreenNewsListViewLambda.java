/*
 * Passes the homescreen_news string to r2_2.b with padding, the text_color colour, 10 sp size and
 * W600 weight. It skips when the composer reports no change, and it traces under the key
 * registered by HomeScreenNewsListViewComposables. The typed invoke does the work; the Object
 * overload unboxes the flag and delegates.
 */
package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import i0.r2_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

final class HomeScreenNewsListViewLambda extends Lambda implements Function2 {
    public static final HomeScreenNewsListViewLambda INSTANCE = new HomeScreenNewsListViewLambda();

    HomeScreenNewsListViewLambda() {
        super(2);
    }

    public final void invoke(Composer composer, int changed) {
        // A skipped pass returns before any trace call, so start and end stay paired.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1859201098, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenNewsListViewKt.lambda-1.<anonymous> (HomeScreenNewsListView.kt:131)");
        }

        String str = StringResources_androidKt.stringResource(R.string.homescreen_news, composer, 6);
        long fontSize = TextUnitKt.getSp(10);
        // This W600 weight comes from the FontWeight companion. The login and scan lambdas build a
        // FontWeight(400) instead.
        FontWeight fontWeight = FontWeight.Companion.getW600();
        long textColor = ColorResources_androidKt.colorResource(R.color.text_color, composer, 6);
        // Four q2.h_2.l values, 8, 4, 8 and 4, are passed as the padding arguments, in the order
        // given.
        Modifier paddingModifier = androidx.compose.foundation.layout.q_2.l(Modifier.Companion, q2.h_2.l(8), q2.h_2.l(4), q2.h_2.l(8), q2.h_2.l(4));
        // By the same argument-bit scheme as the login lambda, 131071 minus 131024 is 47, setting
        // bits 0, 1, 2, 3 and 5. These are the text, paddingModifier, textColor, fontSize and
        // fontWeight arguments, the five given values.
        r2_2.b(str, paddingModifier, textColor, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131024);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
