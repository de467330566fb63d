package com.mirotra.customer.core.homescreen;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mirotra.customer.stub.Screen;

import org.junit.Test;

/** The home screen when its tiles fail to load (a JVM of its own: Compose recomposes only in a JVM's first drawing test). */
public class HomeScreenErrorTest extends HomeScreens {

    /** A card number the app cannot read fails the load: the error and "Try again", which loads the tiles anew. */
    @Test
    public void failedLoadShowsTheErrorAndTryAgainLoadsTheTiles() throws Exception {
        signIn();
        JsonObject cards = seed().getAsJsonObject("cards");
        cards.add("c1", new JsonObject());
        start("Try again");
        assertTrue(screen().toString(), screen().toString().contains("Network error"));
        cards.addProperty("c1", "7700012345");
        assertTrue(Screen.click(root(), "Try again"));
        await(() -> screen().contains("7700012345"));
    }
}
