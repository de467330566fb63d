package com.mirotra.customer.core.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.messages.activities.MessageActivity;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** The news list shows the server's news, newest first; a news item opens in the event screen. */
    @Test
    public void newsListShowsTheNewsAndOpensOne() throws Exception {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsFragment.newInstance()).commitNow();
        View content = activity.findViewById(android.R.id.content);

        List<String> shown = ScreenTexts.waitFor(content, "New summer menu");
        assertEquals("Delivery to the river district", shown.get(shown.indexOf("New summer menu") + 3));

        RecyclerView list = activity.findViewById(R.id.news_list);
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n2", opened.getStringExtra("extra_event_id"));
        assertEquals("Delivery to the river district", opened.getStringExtra("extra_event_title"));
    }
}
