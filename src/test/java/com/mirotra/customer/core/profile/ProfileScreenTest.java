/*
 * Drives the profile screen end to end in MainActivity after signing in through
 * ProfileViewModelTest.signIn. The test opens the navigation drawer, clicks its Profile row, and
 * waits for the ProfileFragment and the server's data to show. It then edits the name through an
 * alert dialog and the birthday through a date picker, checking both the screen and the server's
 * profile JSON for c1. Finally it taps Promotions and inspects the activity that this starts.
 * Screen.texts collects the visible texts under a view, and Screen.click taps the view showing a
 * given text.
 */
package com.mirotra.customer.core.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.profile.fragments.ProfileFragment;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.Screen;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class ProfileScreenTest extends AppTest {

    @After
    public void tearDown() {
        // Clears the FirebaseApp instances this test created, so they do not carry into the next
        // test.
        FirebaseApp.clearInstancesForTest();
    }

    /** Signed in, the drawer's Profile shows the server's profile; its name row edits it, its Promotions tile asks for the promos. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void drawerOpensTheProfileWithServerDataAndEditsTheName() throws Exception {
        ProfileViewModelTest.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup().get();
        // Gives the activity a toolbar before the drawer is opened.
        activity.attachToolbar(new Toolbar(activity));
        RecyclerView drawer = activity.findViewById(R.id.left_drawer);
        activity.openNavDrawer();
        // The drawer rows fill asynchronously, so the test waits for the Profile row before
        // searching for it.
        waitFor(() -> Screen.texts(drawer).contains("Profile"));
        // Clicks every drawer row whose texts include "Profile".
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (Screen.texts(drawer.getChildAt(i)).contains("Profile")) {
                drawer.getChildAt(i).performClick();
            }
        }
        waitFor(() -> activity.getCurrentFragment() instanceof ProfileFragment);

        View root = activity.getWindow().getDecorView();
        // Waiting for the masked card number ensures the cards have been shown before the other
        // texts are read.
        waitFor(() -> Screen.texts(root).contains("411111******1111"));
        List<String> texts = Screen.texts(root);
        // The full text list is the failure message, so a failing run shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("290", "points", "Promotions", "History", "Anna Petrova",
                "anna@example.com", "May 17, 1990", "+79990000001", "My cards")));

        assertTrue(Screen.click(root, "Anna Petrova"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the fields, and its first child is the first-name field.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("Anya");
        // The positive button saves the name; the row then reads "Anya Petrova", and the server's
        // firstName for c1 becomes "Anya".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Screen.texts(root).contains("Anya Petrova"));
        waitFor(() -> server.data.getAsJsonObject("profiles").getAsJsonObject("c1").get("firstName").getAsString().equals("Anya"));

        assertTrue(Screen.click(root, "May 17, 1990"));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the picker and confirmed, after which the row shows it formatted as
        // "March 8, 1992".
        picker.updateDate(1992, Calendar.MARCH, 8);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Screen.texts(root).contains("March 8, 1992"));

        assertTrue(Screen.click(root, "Promotions"));
        // Promotions starts a new activity whose "extra_show_profile" extra carries
        // DrawerItem.PROMO's menu id.
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawerItem.PROMO.menuId, promo.getIntExtra("extra_show_profile", -1));
    }
}
