package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.homescreen.models.ReviewLinksViewModel;
import com.mirotra.customer.core.order.network.dtos.ReviewLinksDto;
import com.mirotra.customer.stub.Screen;

import org.junit.Test;

/** The closed order's review prompt on the home screen (a JVM of its own: Compose recomposes only in a JVM's first drawing test). */
public class HomeScreenReviewTest extends HomeScreens {

    /** Offered once: its link opens in the browser; put off, the closed order's card sends the review after all. */
    @Test
    public void reviewPromptIsOfferedOnceAndItsLinksOpenInTheBrowser() throws Exception {
        start("Summer menu");
        ReviewLinksViewModel review = new ViewModelProvider(activity).get(ReviewLinksViewModel.class);
        review.saveReviewLinks(links("Maps", "https://maps.example/review"));
        await(() -> screen().contains("Maps"));
        assertTrue(Screen.click(root(), "Maps"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://maps.example/review", browser.getDataString());

        assertTrue(Screen.click(root(), "Later"));
        review.saveReviewLinks(links("Other", "https://other.example"));
        await(() -> screen().contains("Your order is closed. Thank you!"));
        assertFalse(screen().contains("Other"));
        assertTrue(Screen.click(root(), "Send a review"));
        await(() -> screen().contains("Maps"));
    }

    private static ReviewLinksDto links(String name, String url) {
        return JsonUtils.getGson().fromJson("{\"links\":[{\"name\":\"" + name + "\",\"url\":\"" + url + "\"}]}", ReviewLinksDto.class);
    }
}
