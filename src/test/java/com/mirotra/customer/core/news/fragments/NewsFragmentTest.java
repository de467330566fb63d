/*
 * Checks the news list reached from the home screen: the News tile is tapped, the list's texts are
 * read, a row is opened and back leads home again. Screen clicks by visible text, ScreenTexts
 * reads Compose and view text alike, and waitFor, inherited from AppTest, repeats a check until it
 * holds.
 */
package com.mirotra.customer.core.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.homescreen.fragments.HomeScreenFragment;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

public class NewsFragmentTest extends AppTest {

    /** The home screen's news tile opens the news list: the server's news, newest first; an item opens the event screen. */
    @Test
    @Config(qualifiers = "h2000dp") // the news tile lies below the first screenful
    public void newsListShowsTheNewsAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The click is repeated until it succeeds, since the tile exists only once the home screen
        // has loaded.
        waitFor(() -> Screen.click(content, "News"));

        List<String> shown = ScreenTexts.waitFor(content, "New summer menu");
        // The next row's title lies three texts after the first title, so each row shows three
        // texts; newest first puts the river district news second, the same row opened below.
        assertEquals("Delivery to the river district", shown.get(shown.indexOf("New summer menu") + 3));
        assertFalse(activity.findViewById(R.id.fragmentContainer).isShown()); // the home screen under the list

        RecyclerView list = activity.findViewById(R.id.news_list);
        // Child 1 is the second row, news n2; clicking it starts the event screen with its id and
        // title as extras instead of showing it here.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", opened.getStringExtra("extra_event_id"));
        assertEquals("Delivery to the river district", opened.getStringExtra("extra_event_title"));

        // Back must close the news list and leave the home screen fragment as the only fragment.
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.fragmentContainer).isShown());
        assertEquals(List.of(HomeScreenFragment.class), activity.getSupportFragmentManager().getFragments().stream().map(Object::getClass).collect(Collectors.toList()));
    }
}
