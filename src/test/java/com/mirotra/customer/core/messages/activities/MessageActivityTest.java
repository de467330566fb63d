/*
 * Starts the stub server, opens the message screen with an event id and title as intent extras,
 * and checks that the screen shows both the server's text for that event and the title it was
 * given.
 */
package com.mirotra.customer.core.messages.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The event screen shows the title it was opened with and the event's text from the server. */
    @Test
    public void eventScreenShowsTheEventItWasOpenedFor() throws Exception {
        StubServer.start();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MessageActivity.class)
                .putExtra("extra_event_id", "n3")
                .putExtra("extra_event_title", "Double points weekend");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        // waitFor idles the main looper until the event text loaded from the server appears, then
        // returns every text shown, so the title check runs on the finished screen.
        List<String> shown = ScreenTexts.waitFor(activity.getWindow().getDecorView(),
                "Every order on Saturday and Sunday earns double loyalty points.");
        assertTrue(shown.toString(), shown.contains("Double points weekend"));
    }
}
