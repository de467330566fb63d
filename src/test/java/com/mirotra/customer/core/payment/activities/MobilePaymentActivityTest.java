/*
 * Checks the PIN gate of MobilePaymentActivity and the payment of order pay-1 that follows it. The
 * PIN is stored in preferences before the screen opens, and enterPin finds the keypad buttons by
 * label inside the PIN view and taps them. Once the screen is unlocked, a tip is chosen and the
 * confirm tap starts a payment service that carries the amount plus the tip. A failed result
 * posted through onActivityResult leaves the screen showing the error until confirm closes it.
 */
package com.mirotra.customer.core.payment.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Paying order pay-1 (seeded on the server stand-in) on the mobile payment screen, behind the PIN. */
public class MobilePaymentActivityTest extends AppTest {
    /**
     * Set by the test before text is called.
     */
    private MobilePaymentActivity activity;

    @Test
    public void thePinUnlocksTheSummaryAndTheOrderIsPaidWithTheChosenTip() throws Exception {
        // The PIN that typed digits are compared against.
        AppPreferences.putString(AppFlags.PIN_KEY, "2580");
        activity = Robolectric.buildActivity(MobilePaymentActivity.class,
                new Intent(Application.getContext(), MobilePaymentActivity.class).putExtra("order_id", "pay-1")).setup().get();
        // The window is flagged to show over the lock screen.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        View pin = activity.findViewById(R.id.pin_container);
        enterPin(pin, "1111");
        // A wrong PIN keeps the PIN view shown.
        assertEquals(View.VISIBLE, pin.getVisibility());
        enterPin(pin, "2580");
        // Visible content means the PIN was accepted.
        waitFor(() -> activity.findViewById(R.id.content_ui).getVisibility() == View.VISIBLE);
        assertEquals("1,250.00 KZT", text(R.id.mobilePayment_amount));

        // The store's tips are 5, 10 and 15 %: 10 % of 1250.00 goes on the order.
        activity.findViewById(R.id.mobilePayment_tipsLayout).performClick();
        ViewGroup tips = activity.findViewById(R.id.mobilePayment_tipsChooseLayout);
        waitFor(() -> tips.getChildCount() == 3);
        // The second of the three tips, 10 %.
        tips.getChildAt(1).performClick();
        waitFor(() -> text(R.id.mobilePayment_tipsDetails).equals("125.00 KZT"));

        activity.findViewById(R.id.mobilePayment_confirm).performClick();
        // The payment goes to a started service, not an activity; peek waits without consuming it.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
        Intent payment = shadowOf(activity.getApplication()).getNextStartedService();
        // The amount includes the tip: 1250.00 plus 125.00 is 1375.00.
        assertEquals("1375.00", payment.getSerializableExtra("amount").toString());

        activity.onActivityResult(WeekTimeConstants.RESULT_CODE_PAYMENT, android.app.Activity.RESULT_OK,
                new Intent().putExtra("payment_success", false).putExtra("error_text", "Card declined"));
        // The screen puts a fixed heading and the error text on two lines.
        assertEquals("Payment failed\nCard declined", text(R.id.mobilePayment_success));
        activity.findViewById(R.id.mobilePayment_confirm).performClick();
        // After a failure, confirm closes the screen.
        assertTrue(activity.isFinishing());
    }

    /** Types the PIN on the keyboard in the view, then OK. */
    public static void enterPin(View view, String pin) {
        // Each digit is pressed in turn, then OK submits the PIN.
        for (char digit : pin.toCharArray()) {
            press(view, String.valueOf(digit));
        }
        press(view, "OK");
    }

    private static void press(View view, String label) {
        // Searches the tree depth first and clicks every Button with the label; views that are
        // neither a Button nor a ViewGroup are skipped.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    private String text(int id) {
        // Throws NullPointerException before activity is set or when the id is absent, and
        // ClassCastException when the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
