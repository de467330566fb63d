/*
 * Checks that MainActivity, opened with a stored PIN and a pending PIN request, shows the passcode
 * view and locks the start drawer closed. Once the matching PIN is typed through
 * MobilePaymentActivityTest.enterPin, it hides the view and unlocks the drawer.
 */
package com.mirotra.customer.core.pin.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.main.activities.MainActivity;
import com.mirotra.customer.core.payment.activities.MobilePaymentActivityTest;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PinScreenTest extends AppTest {
    @Test
    public void aLockedSessionKeepsTheDrawerClosedUntilThePinIsTyped() {
        // This is the stored PIN; the same four digits are typed further down.
        AppPreferences.putString(AppFlags.PIN_KEY, "2580");
        // The static flag is set before the activity is built, so its setup already sees the lock
        // request.
        AppFlags.pinRequested = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pin = activity.findViewById(R.id.nav_passcodeContainer);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // Typing the matching digits hides the passcode view and lets the drawer open again.
        MobilePaymentActivityTest.enterPin(pin, "2580");
        assertEquals(View.GONE, pin.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
