/*
 * Drives AuthActivity under Robolectric through sign-in, registration, contact confirmation, error
 * and back-navigation flows against a StubServer started afresh for each test. Each test starts
 * the activity, then acts on whatever fragment getCurrentFragment returns: type and click find
 * views in that fragment, except the bottom button, which belongs to the activity. Any step that
 * waits on a server reply goes through waitFor, which polls while idling the main looper. Outcomes
 * are read back from the activity result, from AppAccount and from the server's data, where
 * customer finds accounts by email.
 */
package com.mirotra.customer.core.auth.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.fragments.ConfirmationFragment;
import com.mirotra.customer.core.auth.fragments.ConfirmationTypeFragment;
import com.mirotra.customer.core.auth.fragments.EmailFragment;
import com.mirotra.customer.core.auth.fragments.LoginFragment;
import com.mirotra.customer.core.auth.fragments.PasswordFragment;
import com.mirotra.customer.core.auth.fragments.PhoneFragment;
import com.mirotra.customer.core.auth.fragments.TypeSelectionFragment;
import com.mirotra.customer.core.legal.fragments.LegalFragment;
import com.mirotra.customer.core.order.fragments.VerifyContactFragment;
import com.mirotra.customer.stub.server.AuthRoutes;
import com.mirotra.customer.stub.server.StubServer;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Fresh for each test; its data holds the accounts that customer reads back and the codes
     * AuthRoutes.sentCode reports.
     */
    private StubServer server;
    /**
     * Set by start; every helper below reads it, so start must run first.
     */
    private AuthActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    private AuthActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its first fragment is
        // already showing when this returns.
        activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        return activity;
    }

    private AuthActivity start() {
        return start(new Intent());
    }

    /** Runs the main looper until the condition holds; the server answers on OkHttp's threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep plus a looper idle, about ten seconds in all, so a
        // flow that never reaches the condition fails instead of hanging.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here with the condition still
        // false.
        assertTrue(condition.getAsBoolean());
    }

    private Fragment current() {
        return activity.getCurrentFragment();
    }

    /** On the login screen: the email, then Next, until the given step shows. */
    private void enterEmail(String email, Class<? extends Fragment> next) throws InterruptedException {
        click(R.id.auth_first);
        type(R.id.auth_email, email);
        click(R.id.auth_bottomButton);
        // The next step depends on the server: a known address leads to PasswordFragment and an
        // unknown one to TypeSelectionFragment.
        waitFor(() -> next.isInstance(current()));
    }

    private void type(int id, String text) {
        ((TextView) current().requireView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        // The bottom button is in the activity's own layout, not in the fragment's view, so it is
        // the only id looked up on the activity.
        View view = id == R.id.auth_bottomButton ? activity.findViewById(id) : current().requireView().findViewById(id);
        view.performClick();
        // Idling runs the work the click posted to the main looper, such as fragment transactions,
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject customer(String email) {
        // Walks the server's auth.customers array and compares each email exactly; returns null
        // when no account has the address, so a caller that chains get() on the result fails with
        // a NullPointerException.
        for (com.google.gson.JsonElement customer : server.data.getAsJsonObject("auth").getAsJsonArray("customers")) {
            if (email.equals(customer.getAsJsonObject().get("email").getAsString())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    private void assertSignedIn() {
        // All three must hold: the activity finished itself, returned RESULT_OK, and AppAccount
        // records a login.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppAccount.isLoggedIn());
    }

    private DialogFragment dialog(String tag) {
        // Null when no fragment has the tag; a fragment of another type under that tag would fail
        // the cast.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void signsInWithEmailThenPassword() throws Exception {
        start();
        assertTrue(current() instanceof LoginFragment);

        // An address the server already knows goes straight to the password step.
        enterEmail("anna@example.com", PasswordFragment.class);
        type(R.id.auth_password, "secret1");
        click(R.id.auth_bottomButton);

        waitFor(activity::isFinishing);
        assertSignedIn();
        assertEquals("anna@example.com", AppAccount.getAccount(activity).name);
    }

    @Test
    public void signsInWithPhoneAndTheCodeSentToIt() throws Exception {
        start();
        click(R.id.auth_second);
        assertTrue(current() instanceof PhoneFragment);
        type(R.id.auth_phone, "+79990000001");
        // On the phone screen auth_first requests a code; the wait lasts until the server has
        // recorded one for this number.
        click(R.id.auth_first);
        waitFor(() -> AuthRoutes.sentCode(server, "+79990000001") != null);
        type(R.id.auth_code, AuthRoutes.sentCode(server, "+79990000001"));
        click(R.id.auth_bottomButton);

        waitFor(activity::isFinishing);
        assertSignedIn();
    }

    @Test
    public void newEmailRegistersAndConfirmsTheChosenContact() throws Exception {
        start();
        // An unknown address leads to the account type choice instead of the password step.
        enterEmail("olga@example.com", TypeSelectionFragment.class);
        click(R.id.auth_first);
        assertTrue(current() instanceof ConfirmationFragment);
        // The registration form arrives with the email typed on the login screen already filled
        // in.
        assertEquals("olga@example.com", ((TextView) current().requireView().findViewById(R.id.auth_email)).getText().toString());
        type(R.id.auth_name, "Olga");
        type(R.id.auth_phone, "+79990000003");
        type(R.id.auth_password, "secret3");
        click(R.id.auth_bottomButton);

        waitFor(() -> current() instanceof ConfirmationTypeFragment);
        // Registration logs the user in before any contact is confirmed, and the activity stays
        // open for the confirmation step.
        assertTrue(AppAccount.isLoggedIn());
        View content = activity.findViewById(R.id.auth_content);
        // The content area gets a background colour on this step; a colour value of 0 would be
        // fully transparent.
        assertTrue(((ColorDrawable) content.getBackground()).getColor() != 0);
        // The phone is the second choice; the code goes to it.
        ((android.widget.RadioGroup) current().requireView().findViewById(R.id.auth_options)).check(2);
        click(R.id.auth_bottomButton);
        waitFor(() -> current() instanceof PhoneFragment);
        type(R.id.auth_code, AuthRoutes.sentCode(server, "+79990000003"));
        click(R.id.auth_bottomButton);

        waitFor(activity::isFinishing);
        assertSignedIn();
        // Only the contact the code was sent to is confirmed; the email stays unconfirmed.
        assertTrue(customer("olga@example.com").get("phoneConfirmed").getAsBoolean());
        assertFalse(customer("olga@example.com").get("emailConfirmed").getAsBoolean());
    }

    @Test
    public void registrationShowsTheTermsOfService() throws Exception {
        start();
        enterEmail("olga@example.com", TypeSelectionFragment.class);
        click(R.id.auth_first);
        click(R.id.auth_terms);

        assertTrue(current() instanceof LegalFragment);
    }

    @Test
    public void unconfirmedEmailIsVerifiedAfterLogin() throws Exception {
        start();
        enterEmail("ivan@example.com", PasswordFragment.class);
        type(R.id.auth_password, "secret2");
        click(R.id.auth_bottomButton);
        // After a correct password, an account whose email is unconfirmed gets the verification
        // dialog and the activity does not finish.
        waitFor(() -> dialog("VerifyContactFragment") != null);
        assertFalse(activity.isFinishing());

        View verify = dialog("VerifyContactFragment").requireView();
        // The dialog's first button is pressed twice: the first press sends a code and reveals the
        // code field, the second submits the typed code.
        verify.findViewById(R.id.auth_first).performClick();
        waitFor(() -> verify.findViewById(R.id.auth_code).getVisibility() == View.VISIBLE);
        ((TextView) verify.findViewById(R.id.auth_code)).setText(AuthRoutes.sentCode(server, "ivan@example.com"));
        verify.findViewById(R.id.auth_first).performClick();

        waitFor(activity::isFinishing);
        assertSignedIn();
        assertTrue(customer("ivan@example.com").get("emailConfirmed").getAsBoolean());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        start();
        enterEmail("anna@example.com", PasswordFragment.class);
        type(R.id.auth_password, "wrong");
        synchronized (server) {
            // The server answers nothing while its lock is held: the progress shows meanwhile.
            click(R.id.auth_bottomButton);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_ui).getVisibility());
        }

        // content_ui showing again means the request has finished and the progress view is gone.
        waitFor(() -> activity.findViewById(R.id.content_ui).getVisibility() == View.VISIBLE);
        assertErrorDialog("Wrong email or password");
        assertFalse(activity.isFinishing());
        assertFalse(AppAccount.isLoggedIn());
    }

    private void assertErrorDialog(String text) {
        // Idling first lets a dialog posted with the response actually appear.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists are checked, and shown is OR-ed, so one
            // matching dialog is enough.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View message = ((DialogFragment) fragment).getDialog().findViewById(android.R.id.message);
                shown |= message != null && text.equals(((TextView) message).getText().toString());
            }
        }
        assertTrue(shown);
    }

    @Test
    public void backFromTypeSelectionReturnsToTheStartAndConfirmationScreensUnwindTogether() throws Exception {
        start();
        enterEmail("olga@example.com", TypeSelectionFragment.class);
        // Back from the type choice returns to the login screen.
        activity.onBackPressed();
        assertTrue(current() instanceof LoginFragment);

        enterEmail("olga@example.com", TypeSelectionFragment.class);
        click(R.id.auth_first);
        // Pushes the confirmation-type screen directly, with a single EMAIL option, above the
        // registration form that the previous click opened.
        activity.showConfirmationScreen(true, false, java.util.Collections.singletonList(
                new com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem("EMAIL", "olga@example.com")));
        shadowOf(Looper.getMainLooper()).idle();
        // One back press removes both the confirmation-type screen and the registration form under
        // it, which leaves the type choice showing.
        activity.onBackPressed();
        assertTrue(current() instanceof TypeSelectionFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.auth_bottomButton).getVisibility()); // the step has no button
    }

    @Test
    public void showsWhyTheUserWasLoggedOut() {
        // With these two extras the activity opens with an error dialog that shows the given text.
        start(new Intent().putExtra(AuthActivity.EXTRA_ERROR_CLASS_SIMPLE_NAME, "PosErrorContainer")
                .putExtra(AuthActivity.EXTRA_ERROR_TEXT, "The session has expired"));

        assertErrorDialog("The session has expired");
    }
}
