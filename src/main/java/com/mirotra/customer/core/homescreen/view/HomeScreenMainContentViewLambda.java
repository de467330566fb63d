/*
 * Lazy-list item content. After the usual unchanged-and-skipping check, it composes
 * HomeScreenListItemView.render inside trace events keyed like the holder in
 * HomeScreenMainContentViewComposables. invoke unboxes the flag and forwards to render.
 */
package com.mirotra.customer.core.homescreen.view;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;

final class HomeScreenMainContentViewLambda extends Lambda implements Function3 {
    public static final HomeScreenMainContentViewLambda INSTANCE = new HomeScreenMainContentViewLambda();

    HomeScreenMainContentViewLambda() {
        super(3);
    }

    public final void render(LazyItemScope item, Composer composer, int changed) {
        // The item receiver is only null-checked and has no effect on what is composed.
        Intrinsics.checkNotNullParameter(item, "$this$item");
        // The early return comes before traceEventStart, so a skipped pass emits no trace calls at
        // all.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1328996582, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenMainContentViewKt.lambda-1.<anonymous> (HomeScreenMainContentView.kt:110)");
        }

        // The child gets 0 as its changed flags, so none of this lambda's flags reach it.
        HomeScreenListItemView.render(composer, 0);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object item, Object composer, Object changed) {
        render((LazyItemScope) item, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
