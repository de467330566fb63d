/*
 * Chooses a promo image: a supplied ImageBitmap goes to u.u_2.b with a clipped modifier and crop
 * scaling; otherwise the ic_gift_for_order drawable tinted text_color goes to h1_2.a. This lambda
 * has no skip check, so every call recomposes one branch. It wraps its work in trace events keyed
 * as in HomeScreenPersonalPromoViewComposables.
 */
package com.mirotra.customer.core.homescreen.view;

import androidx.compose.ui.Modifier;
import com.yumasoft.ypos.rashensushen.customer.R;

import i0.h1_2;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.layout.ContentScale;

final class HomeScreenPersonalPromoViewLambda extends Lambda implements Function3 {
    public static final HomeScreenPersonalPromoViewLambda INSTANCE = new HomeScreenPersonalPromoViewLambda();

    HomeScreenPersonalPromoViewLambda() {
        super(3);
    }

    public final void render(ImageBitmap imageBitmapWrapper, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2019285399, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenPersonalPromoViewKt.lambda-1.<anonymous> (HomeScreenPersonalPromoView.kt:474)");
        }
        // Each branch opens its own keyed replaceable group. When the bitmap appears or
        // disappears, the old branch's content is replaced instead of being reused for the other
        // branch.
        if (imageBitmapWrapper != null) {
            composer.startReplaceableGroup(323187477);
            // ClipKt.clip wraps the sized modifier with the e0.g_2.c(q2.h_2.l(10)) shape. Both
            // branches pass q2.h_2.l(68) to the same t_2.n call.
            u.u_2.b(imageBitmapWrapper, null, ClipKt.clip(androidx.compose.foundation.layout.t_2.n(Modifier.Companion, q2.h_2.l(68)), e0.g_2.c(q2.h_2.l(10))), null, ContentScale.Companion.getCrop(), 0.0f, null, 0, composer, 24632, 232);
            composer.endReplaceableGroup();
        } else {
            composer.startReplaceableGroup(323625786);
            // This fallback runs for a null bitmap, and that is also how a missing image reaches
            // this lambda.
            h1_2.a(PainterResources_androidKt.painterResource(R.drawable.ic_gift_for_order, composer, 6), "Gift Icon", androidx.compose.foundation.layout.t_2.n(Modifier.Companion, q2.h_2.l(68)), ColorResources_androidKt.colorResource(R.color.text_color, composer, 6), composer, 440, 0);
            composer.endReplaceableGroup();
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object bitmap, Object composer, Object changed) {
        // A null bitmap passes the cast unchanged and takes the fallback branch. A non-Number flag
        // throws ClassCastException.
        render((ImageBitmap) bitmap, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
