/*
 * Composable body of the message screen. It reads the event id and title from the shared
 * `Arguments` instance, which `MessageActivity` fills from its intent, and passes them with the
 * activity to `EventScreen`.
 */
package com.mirotra.customer.core.messages.activities;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.mirotra.customer.core.common.misc.Arguments;
import com.mirotra.customer.core.messages.views.EventScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class MessageContent extends Lambda implements Function2 {
    /**
     * Passed to `EventScreen` together with the strings.
     */
    final MessageActivity activity;

    MessageContent(MessageActivity messageActivity) {
        super(2);
        this.activity = messageActivity;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-289701015, changed, -1, "com.mirotra.customer.core.messages.activities.MessageActivity.onCreate.<anonymous>.<anonymous> (MessageActivity.kt:20)");
        }
        Arguments arguments = Arguments.Companion.getInstance();
        // `String.valueOf` turns a missing extra into the text `"null"` rather than a null
        // reference.
        EventScreen.Content(String.valueOf(arguments.get("extra_event_id")),
                String.valueOf(arguments.get("extra_event_title"))
                , this.activity, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
