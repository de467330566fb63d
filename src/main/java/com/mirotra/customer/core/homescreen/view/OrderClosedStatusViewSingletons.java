/*
 * Holds one shared button-content function that shows the send-order-review string in the text
 * color. The static field is built when the class loads, from a fixed key and the
 * SendReviewLabelLambda instance passed to c_2.c, and callers read it through the getter. Each
 * call goes through invoke, which casts its raw arguments and hands them to render; render either
 * skips its group or emits the label, with trace events around it while tracing is on.
 */
package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import n0.s1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import x0.c_2;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.foundation.layout.RowScope;

public final class OrderClosedStatusViewSingletons {

    public static final OrderClosedStatusViewSingletons INSTANCE = new OrderClosedStatusViewSingletons();

    public OrderClosedStatusViewSingletons() {}

    /**
     * The key 486371644 must match the key passed to ComposerKt.traceEventStart below so tooling ties trace events to
     * this group.
     */
    public static Function3 sendReviewLabelLambda =
            c_2.c(
                    486371644,
                    false,
                    SendReviewLabelLambda.INSTANCE
            );

    /**
     * Returns the static field, so every caller gets the same object.
     */
    public final Function3 getSendReviewLabelLambda() {
        return sendReviewLabelLambda;
    }

    // Button content: the "send order review" label
    static final class SendReviewLabelLambda extends Lambda implements Function3 {

        public static final SendReviewLabelLambda INSTANCE = new SendReviewLabelLambda();

        public final void render(RowScope buttonScope, Composer composer, int changed) {
            Intrinsics.checkNotNullParameter(buttonScope, "$this$Button");
            // nothing changed and the composer may skip this group
            if (((changed & 0x51) == 16) && composer.getSkipping()) {
                // Reached only when changed & 0x51 equals 16 and the composer is skipping: changed
                // 16 gives 16 and may skip, while changed 17 gives 17 and always falls through to
                // emit the label.
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(486371644, changed, -1,
                        "com.mirotra.customer.core.homescreen.view.ComposableSingletons$OrderClosedStatusViewKt.lambda-1.<anonymous> (OrderClosedStatusView.kt:315)");
            }

            // The string and color are looked up through the composer on every run that is not
            // skipped.
            s1_2.a(StringResources_androidKt.stringResource(R.string.send_order_review, composer, 6), null, ColorResources_androidKt.colorResource(R.color.text_color, composer, 6),
                    0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override
        public Object invoke(Object buttonScope, Object composer, Object changed) {
            render((RowScope) buttonScope, (Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        SendReviewLabelLambda() {
            // Arity 3 matches the three parameters of invoke.
            super(3);
        }
    }
}
