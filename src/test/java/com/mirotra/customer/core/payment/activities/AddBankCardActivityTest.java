/*
 * Adds a bank card through AddBankCardActivity against the server that AppTest provides: once at a
 * store whose processor saves cards, and once at a store that refuses. save opens the screen for a
 * store, types the number and taps save without waiting for the outcome. Each test then waits on
 * its own result: the activity finishing, or a message appearing. The successful case then seeds
 * an order for the same store and opens PaymentActivity to check that the new card is offered
 * beside a card the server already holds.
 */
package com.mirotra.customer.core.payment.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.storages.PaymentStorage;
import com.mirotra.customer.core.profile.ProfileViewModelTest;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AddBankCardActivityTest extends AppTest {
    /**
     * Returns as soon as save is tapped; the title check runs first and fails for any screen with
     * a different title.
     */
    private AddBankCardActivity save(String storeId, String number) throws InterruptedException {
        AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class,
                new Intent(Application.getContext(), AddBankCardActivity.class).putExtra("extra_store_id", storeId)).setup().get();
        waitFor(() -> activity.findViewById(R.id.addCard_save) != null);
        assertEquals("Add a bank card", activity.getTitle().toString());
        ((TextView) activity.findViewById(R.id.addCard_number)).setText(number);
        activity.findViewById(R.id.addCard_save).performClick();
        return activity;
    }

    /** At the Cardstream store the card is saved with the gateway and kept on the device; paying there offers it. */
    @Test
    public void theCardIsSavedAtACardstreamStoreAndOfferedForItsOrders() throws Exception {
        // Signs in first, so the binding lands in the customer's c1 list on the server.
        ProfileViewModelTest.signIn();
        AddBankCardActivity activity = save("store-3", "5200828282828210");
        // The screen finishing marks a successful save.
        waitFor(activity::isFinishing);
        // The binding keeps the store and a masked number ending in the card's last four digits,
        // 8210 of 5200828282828210.
        assertTrue(server.data.getAsJsonObject("bindings").getAsJsonArray("c1").toString().contains("\"storeId\":\"store-3\",\"maskedPan\":\"**** 8210\""));
        // The same alias is kept on the device under the key hash-store-3.
        assertEquals("**** 8210", new PaymentStorage().getInstruments("hash-store-3").get(0).alias);

        // An order pay-3 with amount 7 for the third seeded store is added to the server's orders
        // so that the payment screen can load it.
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "pay-3");
        order.addProperty("amount", 7);
        order.add("store", server.data.getAsJsonArray("stores").get(2));
        server.data.getAsJsonObject("orders").add("pay-3", order);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(Application.getContext(), PaymentActivity.class).putExtra("order_id", "pay-3")).setup().get();
        // Both the list and its adapter must exist before rows are read.
        waitFor(() -> payment.findViewById(R.id.payment_methods) != null && ((ListView) payment.findViewById(R.id.payment_methods)).getAdapter() != null);
        ListView methods = payment.findViewById(R.id.payment_methods);
        List<String> cards = new ArrayList<>();
        // Every row is cast to PaymentInstrument. containsAll ignores order and any other rows,
        // and the list itself is the failure message.
        for (int i = 0; i < methods.getCount(); i++) {
            cards.add(((PaymentInstrument) methods.getItemAtPosition(i)).alias);
        }
        assertTrue(cards.toString(), cards.containsAll(List.of("220000******0005", "**** 8210")));
    }

    /** A store whose processor saves cards only in the web form refuses. */
    @Test
    public void theStoresWebFormProcessorSavesNoCardOutsideAPayment() throws Exception {
        AddBankCardActivity activity = save("store-1", "4111111111111111");
        TextView message = activity.findViewById(R.id.addCard_message);
        // The refusal arrives later, so the test waits until the message view has text.
        waitFor(() -> message.length() > 0);
        assertEquals("creating standalone instruments are not supported", message.getText().toString());
    }
}
