/*
 * Tests ProfileViewModel against the server's JSON for customer c1 after signing in as Anna. Each
 * test builds the view model and waits for its live data to fill. It then calls an update or
 * reload method and polls the server data through profile() until the change lands. signIn is
 * public because ProfileScreenTest reuses it.
 */
package com.mirotra.customer.core.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.profile.ViewModel.ProfileViewModel;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Start;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ProfileViewModelTest extends AppTest {

    /** Signs Anna in, as the sign-in screen does. */
    public static void signIn() {
        // The server keeps the profile for these credentials under the key c1.
        Start.signIn("anna@example.com", "secret1");
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    private JsonObject profile() {
        // Reads the live server JSON on every call, so polling sees writes made later.
        return server.data.getAsJsonObject("profiles").getAsJsonObject("c1");
    }

    @Test
    public void loadsProfileWithPointsAndSavesEdits() throws Exception {
        signIn();
        profile().getAsJsonArray("contacts").remove(1); // her email: she has none
        ProfileViewModel viewModel = new ProfileViewModel();
        // The profile and the card-linked flag load asynchronously, so the test waits for both.
        waitFor(() -> viewModel.getProfile().getValue() != null && viewModel.getCardLinkedLive().getValue() != null);
        assertEquals(290, viewModel.getProfile().getValue().getPoints());
        assertEquals("points", viewModel.getPointsLabel().getValue());
        assertEquals("+79990000001", viewModel.getProfile().getValue().getPhone());
        assertEquals(2, viewModel.getAddresses().getValue().size());
        assertEquals(true, viewModel.getCardLinkedLive().getValue());

        viewModel.updateName("Anya", "Ivanova");
        waitFor(() -> profile().get("firstName").getAsString().equals("Anya"));
        assertEquals("Ivanova", profile().get("lastName").getAsString());
        // Contacts stay at one, so saving the name does not restore the removed email.
        assertEquals(1, profile().getAsJsonArray("contacts").size());

        // The UTC calendar is cleared so its time fields are zero, which gives midnight UTC on
        // June 2, 1991.
        Calendar birthday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        birthday.clear();
        birthday.set(1991, Calendar.JUNE, 2);
        viewModel.updateBirthday(birthday.getTime(), "June 2, 1991");
        // startsWith accepts any time part that follows the date in the stored value.
        waitFor(() -> profile().get("birthDate").getAsString().startsWith("1991-06-02"));
    }

    /** The server no longer knows the old email (changed elsewhere): the new one is added as a contact. */
    @Test
    public void emailUnknownToTheServerIsAddedAsNewContact() throws Exception {
        signIn();
        ProfileViewModel viewModel = new ProfileViewModel();
        waitFor(() -> viewModel.getProfile().getValue() != null);
        // Contact 1 is changed on the server after the load, so the view model's email no longer
        // matches any server contact.
        profile().getAsJsonArray("contacts").get(1).getAsJsonObject().addProperty("contactValue", "other@example.com");

        viewModel.updateEmail("anya@example.com");
        // The contact count grows from two to three, and the new email is appended at index 2.
        waitFor(() -> profile().getAsJsonArray("contacts").size() == 3);
        assertEquals("anya@example.com", profile().getAsJsonArray("contacts").get(2).getAsJsonObject().get("contactValue").getAsString());
        assertEquals("anya@example.com", viewModel.getEmail().getValue());
    }

    /** Without a session store, the cards of the first store holding some are loaded; delete removes the first. */
    @Test
    public void loadsAndDeletesSavedCards() throws Exception {
        signIn();
        ProfileViewModel viewModel = new ProfileViewModel();
        // Cards are null until reloadBindings starts the load.
        viewModel.reloadBindings();
        waitFor(() -> viewModel.getCards().getValue() != null);
        assertEquals(List.of("411111******1111", "550000******0004"), viewModel.getCards().getValue());

        // deleteBinding removes the first card, the one ending 1111, leaving only the other.
        viewModel.deleteBinding();
        waitFor(() -> viewModel.getCards().getValue().size() == 1);
        assertEquals(List.of("550000******0004"), viewModel.getCards().getValue());
        // After the deletion, the server's bindings for c1 still list b3.
        assertTrue(server.data.getAsJsonObject("bindings").getAsJsonArray("c1").toString().contains("b3"));
    }
}
