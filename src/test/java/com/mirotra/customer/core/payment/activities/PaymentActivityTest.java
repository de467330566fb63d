/*
 * Walks PaymentActivity through paying order pay-1 by each route it offers: the web form, a bank
 * link, a push that marks the order paid, and an outside payment service. It then follows the tips
 * step and the success or error screens. openMethods opens the screen and keeps its controller so
 * a test can pause and resume it, pickMethod picks a way to pay, and returnFromGateway replays the
 * gateway's redirect. PaymentRoutes.setPaid decides on the server whether a route ends paid.
 * Results are checked both as the current fragment and in the server's paymentOrders entry, which
 * order reads.
 */
package com.mirotra.customer.core.payment.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.core.payment.fragments.OnlinePaymentFragment;
import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.fragments.PaymentResultFragment;
import com.mirotra.customer.core.payment.fragments.PaymentSuccessFragment;
import com.mirotra.customer.core.payment.fragments.TipsFragment;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.stub.AppTest;
import com.mirotra.customer.stub.server.PaymentRoutes;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Paying order pay-1 (seeded on the server stand-in) from the payment screen. */
public class PaymentActivityTest extends AppTest {
    /**
     * Kept so a test can pause and resume the screen, as when leaving for a bank app and coming
     * back.
     */
    private org.robolectric.android.controller.ActivityController<PaymentActivity> controller;
    private PaymentActivity activity;

    @After
    public void tearDown() {
        // Runs work still posted on the main looper, then clears the Firebase app instances so the
        // next test can initialize them again.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void webFormPaymentThenTheTipEndsOnTheSuccessScreen() throws Exception {
        ListView methods = openMethods();
        // Signed out, the list offers two ways to pay; after a sign-in it holds four rows, as the
        // card removal test shows.
        assertEquals(2, methods.getCount());
        WebView web = pickMethod(methods, 0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("gateway/form/pay-1"));
        // The web form never loads mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Only a test may make the gateway stand-in report the order paid.
        PaymentRoutes.setPaid(server, "pay-1");
        // The gateway now reports pay-1 paid, so returning from it leads to the tips screen.
        returnFromGateway(web);
        waitFor(() -> activity.getCurrentFragment() instanceof TipsFragment
                && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.payment_tipsValues)).getAdapter() != null);

        // The store's preset of 10% is selected: 10% of 1250.00.
        activity.findViewById(R.id.payment_tipsOk).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentSuccessFragment
                && text(R.id.price).length() > 0);
        // The tip is stored on the payment order as 125.00.
        assertEquals("125.00", order().get("tipsAmount").getAsBigDecimal().toPlainString());
        assertEquals("Itadakimasu!", text(R.id.custom_text));
        // The success screen shows the order amount 1,250.00 and the store's text.
        assertTrue(text(R.id.price).contains("1,250.00"));
    }

    @Test
    public void anUnpaidGatewayAnswerShowsTheError() throws Exception {
        WebView web = pickMethod(openMethods(), 0);
        // Without setPaid the gateway reports the order unpaid.
        returnFromGateway(web);
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentResultFragment);
        assertEquals("The order is not paid", text(R.id.payment_result_text));
    }

    @Test
    public void aFinishLostOnTheWayShowsTheError() throws Exception {
        WebView web = pickMethod(openMethods(), 0);
        // The server drops the connection instead of answering.
        server.data.getAsJsonObject("payments").getAsJsonObject("pay-1").add("paid", JsonNull.INSTANCE);
        returnFromGateway(web);
        // Only the error screen is checked, not its text.
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentResultFragment);
    }

    @Test
    public void aPaidPushFinishesTheWebFormAndATypedTipAboveTheLimitIsRefused() throws Exception {
        pickMethod(openMethods(), 0);
        PaymentRoutes.setPaid(server, "pay-1");
        OrderStatusChangedPayload payload = new OrderStatusChangedPayload();
        // The id is upper-case while the order is pay-1, and the test expects the push to be
        // matched anyway.
        payload.orderId = "PAY-1";
        payload.payStatus = OrderDto.PaymentStatus.PAID;
        PushRegistry.getInstance().onOrderStatusChanged(payload);
        waitFor(() -> activity.getCurrentFragment() instanceof TipsFragment && activity.findViewById(R.id.amount_value) != null);

        TextView amount = activity.findViewById(R.id.amount_value);
        // 100001 is refused: after idling, the tips screen is still current.
        amount.setText("100001");
        activity.findViewById(R.id.payment_tipsOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof TipsFragment);
        // 100000 is accepted and stored as the tip, so it is the largest typed tip that passes.
        amount.setText("100000");
        activity.findViewById(R.id.payment_tipsOk).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentSuccessFragment);
        assertEquals("100000", order().get("tipsAmount").getAsBigDecimal().toPlainString());
    }

    @Test
    public void sbpOpensTheBankLinkAndWatchesTheOrderUntilItIsPaid() throws Exception {
        pickMethod(openMethods(), 1);
        // Method 1 starts an outside activity whose data is the form URL, instead of loading the
        // WebView.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("gateway/form/pay-1"));
        controller.pause().resume();
        // Resuming while the order is unpaid keeps the online payment screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof OnlinePaymentFragment);

        // Back from the bank's app once the order is paid.
        PaymentRoutes.setPaid(server, "pay-1");
        // Resuming after the server marks the order paid moves on to tips.
        controller.pause().resume();
        waitFor(() -> activity.getCurrentFragment() instanceof TipsFragment);
    }

    @Test
    public void anOutsidePaymentCarriesTheTipAndItsFailureShowsTheErrorAndDropsTheTips() throws Exception {
        openMethods();
        // The tip is stored in preferences under tips_amount_ plus the order id before a method is
        // chosen; the service receives it as 50.00.
        AppPreferences.getPreferences().edit().putString("tips_amount_pay-1", "50").apply();
        // A new PaymentCardModel with no fields set chooses the outside payment service.
        activity.onPaymentMethodSelected(new PaymentCardModel());
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
        Intent payment = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("pay-1", payment.getStringExtra("order_id"));
        assertEquals("50.00", payment.getSerializableExtra("tips_amount").toString());

        activity.onActivityResult(WeekTimeConstants.RESULT_CODE_PAYMENT, android.app.Activity.RESULT_OK,
                new Intent().putExtra("payment_success", false).putExtra("error_text", "Card declined"));
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentResultFragment);
        assertEquals("Card declined", text(R.id.payment_result_text));
        // The failure removes the stored tip.
        assertTrue(!AppPreferences.getPreferences().contains("tips_amount_pay-1"));
    }

    @Test
    public void backLeavesTheSuccessScreenOfAnOutsidePayment() throws Exception {
        openMethods();
        activity.onPaymentMethodSelected(new PaymentCardModel());
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
        // A successful outside payment moves on to tips, and OK then moves on to success.
        activity.onActivityResult(WeekTimeConstants.RESULT_CODE_PAYMENT, android.app.Activity.RESULT_OK,
                new Intent().putExtra("payment_success", true));
        waitFor(() -> activity.getCurrentFragment() instanceof TipsFragment && activity.findViewById(R.id.payment_tipsOk) != null);
        activity.findViewById(R.id.payment_tipsOk).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentSuccessFragment);
        // Back from the success screen returns to tips without opening a dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof TipsFragment && ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void backDuringThePaymentAsksThenCancelsItOnTheServer() throws Exception {
        pickMethod(openMethods(), 1);
        // Back during an online payment asks first; the positive button cancels the payment on the
        // server and closes the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.data.getAsJsonObject("payments").getAsJsonObject("pay-1").get("cancelled").getAsBoolean());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedCardIsRemovedFromTheLongTapDialog() throws Exception {
        CustomerInfoDto credentials = new CustomerInfoDto();
        credentials.email = "anna@example.com";
        credentials.password = "secret1";
        // Signs in through the login API, blocking for the result, then registers the account on
        // the device; after that the list holds four rows instead of two.
        LoginResponse response = Application.getComponent().getApiComponent().login(credentials).toBlocking().value().result;
        AppAccount.addAccount(new AppAccount(credentials.email), response, Application.getContext());

        ListView methods = openMethods();
        assertEquals(4, methods.getCount());
        // Long-taps position 2, a saved card; the first item of the dialog that opens removes it.
        methods.getOnItemLongClickListener().onItemLongClick(methods, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        waitFor(() -> ((ListView) activity.findViewById(R.id.payment_methods)).getCount() == 3);
        // Written as size minus one: the c1 list ends with two entries.
        assertEquals(1, server.data.getAsJsonObject("bindings").getAsJsonArray("c1").size() - 1);
    }

    private ListView openMethods() throws InterruptedException {
        Intent intent = new Intent(Application.getContext(), PaymentActivity.class).putExtra("order_id", "pay-1");
        // setup creates, starts and resumes the activity; the controller stays in the field.
        controller = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        activity = controller.get();
        // Both the fragment and the list's adapter must be present before rows are counted or
        // clicked.
        waitFor(() -> activity.getCurrentFragment() instanceof PaymentMethodsFragment
                && ((ListView) activity.findViewById(R.id.payment_methods)).getAdapter() != null);
        return activity.findViewById(R.id.payment_methods);
    }

    /** Picks the way to pay at the position; the web form (or SBP's bank link) opens. */
    private WebView pickMethod(ListView methods, int position) throws InterruptedException {
        // Clicks the row with no view.
        methods.performItemClick(null, position, position);
        // The method is ready when the WebView has loaded a URL or, for a bank link, when an
        // activity was started; in the second case the returned WebView has loaded nothing.
        waitFor(() -> activity.getCurrentFragment() instanceof OnlinePaymentFragment
                && (shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl() != null
                || shadowOf(activity).peekNextStartedActivity() != null));
        return activity.findViewById(R.id.webView);
    }

    /** The gateway's form goes to its return URL, as after the customer paid (or not). */
    private static void returnFromGateway(WebView web) {
        // ".../gateway/form/pay-1" becomes ".../gateway/return/pay-1". A form must have been
        // loaded first, or the URL is null and replace throws.
        String returnUrl = shadowOf(web).getLastLoadedUrl().replace("gateway/form/", "gateway/return/");
        // Calls the client's onPageStarted directly, so the screen reacts to the return URL
        // without any page load.
        shadowOf(web).getWebViewClient().onPageStarted(web, returnUrl, null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order() {
        // The server's payment order for pay-1, where the tip is recorded.
        return server.data.getAsJsonObject("paymentOrders").getAsJsonObject("pay-1");
    }
}
