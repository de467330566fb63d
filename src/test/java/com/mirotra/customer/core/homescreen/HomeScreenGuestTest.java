package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mirotra.customer.core.auth.activities.AuthActivity;
import com.mirotra.customer.stub.Screen;

import org.junit.Test;

import java.util.List;

/** A guest's home screen (a JVM of its own: Compose recomposes only in a JVM's first drawing test). */
public class HomeScreenGuestTest extends HomeScreens {

    /**
     * The server's tiles, personal promos with bought vs required quantity (of the common items, else of the
     * first category); pulled down, the screen loads them again; the login tile opens the sign-in.
     */
    @Test
    public void guestSeesTheTilesPullsThemAgainAndLogsIn() throws Exception {
        start("Summer menu");
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Home", "Sushi Bar Central", "New", "Popular", "Log in", "Rolls",
                "Soups", "Second roll half price", "Every 5th set free", "3 of 5 bought", "Soup lover", "1 of 4 bought", "News")));
        assertFalse(shown.contains("Points"));

        container(9).getAsJsonArray("content").get(1).getAsJsonObject().addProperty("name", "Winter menu");
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, 200, 300 + step * 80, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        await(() -> screen().contains("Winter menu"));

        assertTrue(Screen.click(root(), "Log in"));
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
