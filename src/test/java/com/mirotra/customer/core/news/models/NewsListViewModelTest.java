/*
 * Tests the paged news list view model against the stub server. setUp observes the model's three
 * live values forever and keeps the latest paged list, error and loading flag in fields that the
 * tests poll with waitUntil. serverNews puts numbered items into the server's data, so each test
 * decides what the next load returns. The tests then drive the list through loadAround and the
 * model's two actions.
 */
package com.mirotra.customer.core.news.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;
import androidx.paging.PagedList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.news.network.dto.NewsDto;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsListViewModelTest {
    private StubServer server;
    private NewsListViewModel viewModel;
    private PagedList<NewsDto> news;
    private Object error;
    private Boolean loading;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        viewModel = new NewsListViewModel(Application.getInstance(), new SavedStateHandle());
        // observeForever needs no lifecycle owner, so every value is stored as soon as the main
        // looper delivers it; the casts follow what each value carries.
        viewModel.primaryData.observeForever(value -> news = (PagedList<NewsDto>) value);
        viewModel.secondaryData.observeForever(value -> error = value);
        viewModel.tertiaryData.observeForever(value -> loading = (Boolean) value);
    }

    private JsonArray serverNews(int count) {
        JsonArray items = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "n" + i);
            item.addProperty("title", "News " + i);
            items.add(item);
        }
        // add replaces an earlier news array under the same key, so a later call sets the whole
        // list anew.
        server.data.add("news", items);
        return items;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms sleep, about ten seconds; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (NewsDto item : news) {
            titles.add(item.title);
        }
        return titles;
    }

    /** Pages follow each other from where the last ended, each item once, and stop at the list's end. */
    @Test
    public void pagesFollowEachOtherToTheEnd() throws Exception {
        serverNews(35);
        // The first load stops at 30 of the 35 items, so the rest needs a second page.
        waitUntil(() -> news != null && news.size() == 30);
        // Touching the last loaded index, 29, asks for the next page, which brings the remaining 5
        // for 35 in all.
        news.loadAround(29);
        waitUntil(() -> news.size() == 35 && Boolean.FALSE.equals(loading));
        // Touching the last index once more must fetch nothing: after the wait the size is still
        // 35 and the titles run News 1 to News 35 with no repeat.
        news.loadAround(34);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(35, news.size());
        for (int i = 0; i < 35; i++) {
            assertEquals("News " + (i + 1), titles().get(i));
        }
        assertFalse(loading);
        assertNull(error);
    }

    /** A failed load shows its error until a retry loads the page; a refresh reads the list anew. */
    @Test
    public void retryAfterAFailureAndRefresh() throws Exception {
        JsonArray items = serverNews(3);
        // With the news key gone the load fails, while the items are kept to be put back for the
        // retry.
        server.data.remove("news");
        waitUntil(() -> error != null && Boolean.FALSE.equals(loading));
        assertEquals(0, news.size());

        server.data.add("news", items);
        // runSecondAction retries the failed load; with the news back it brings all three items
        // and clears the error.
        viewModel.runSecondAction();
        waitUntil(() -> news.size() == 3);
        assertNull(error);

        serverNews(4);
        // runFirstAction reads the list anew from the start, now four items in server order.
        viewModel.runFirstAction();
        waitUntil(() -> news.size() == 4);
        assertEquals(List.of("News 1", "News 2", "News 3", "News 4"), titles());
    }
}
