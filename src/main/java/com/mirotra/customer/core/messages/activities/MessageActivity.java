/*
 * Shows a single message screen in Compose. The intent extras are stored in the shared `Arguments`
 * instance before content is set, and `MessageContent` reads the event id and title from there.
 */
package com.mirotra.customer.core.messages.activities;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.mirotra.customer.core.common.misc.Arguments;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MessageActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message screen reads its event id and title from Arguments: this intent's extras.
        Arguments.Companion.getInstance().set(getIntent().getExtras());

        // Root content: a full-size surface hosting the message screen
        final class ActivityContent extends Lambda implements Function2 {
            ActivityContent() {
                super(2);
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                // With these change flags and a composer that can skip, this group is skipped and
                // nothing is redrawn.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(852439333, changed, -1, "com.mirotra.customer.core.messages.activities.MessageActivity.onCreate.<anonymous> (MessageActivity.kt:17)");
                }
                // Fills the whole screen, with `MessageContent` for this activity as the inner
                // composable lambda, keyed `-289701015`, matching the key in `MessageContent`'s
                // trace.
                i0.h2_2.a(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, 0L, 0L, null, 0.0f, ComposableLambdaKt.composableLambda(composer, -289701015, true, new MessageContent(MessageActivity.this)), composer, 1572870, 62);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }

        // The lambda instance key `852439333` is the same one used in `ActivityContent`'s trace
        // call.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(852439333, true, new ActivityContent()));

    }
}
