/*
 * Tests how the payment screen's view model picks a saved card and reports web-payment state,
 * using a PaymentActivity that Robolectric starts for order pay-1. The viewModel helper builds the
 * activity and takes its view model. The load helper subscribes to loadInstruments and blocks in
 * waitFor until one result or error arrives. Before each load the test writes cards with
 * PaymentStorage under the same hash "hash-store-1", so each load sees the list just saved.
 */
package com.mirotra.customer.core.payment.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.activities.PaymentActivity;
import com.mirotra.customer.core.payment.storages.PaymentStorage;
import com.mirotra.customer.stub.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The payment screen's view model, for order pay-1 of the server stand-in (signed out: saved cards from the cache). */
public class PaymentDetailsViewModelTest extends AppTest {

    @Test
    public void theDefaultCardIsPickedElseTheFirstElseTheStoresOwnWayWhenAsked() throws Exception {
        PaymentDetailsViewModel viewModel = viewModel();
        // b1 comes first in the saved list, so it wins only when no card is marked default.
        PaymentInstrument first = new PaymentInstrument("b1");
        PaymentInstrument marked = new PaymentInstrument("b2");
        marked.isDefault = true;
        new PaymentStorage().saveInstruments(Arrays.asList(first, marked), "hash-store-1");
        // With b2 marked default it is picked even though b1 is listed before it.
        assertEquals("b2", load(viewModel, false).getId());

        marked.isDefault = false;
        new PaymentStorage().saveInstruments(Arrays.asList(first, marked), "hash-store-1");
        // With no default, the first card in the list, b1, is picked.
        assertEquals("b1", load(viewModel, false).getId());

        new PaymentStorage().saveInstruments(new ArrayList<>(), "hash-store-1");
        // With an empty list and acquire false there is no card, so load maps the "none" marker to
        // null.
        assertNull(load(viewModel, false));
        // With acquire true and no card, the result is an instrument of payment type MOBILE
        // instead of null.
        assertEquals(OrderDto.PaymentType.MOBILE, load(viewModel, true).paymentType);
    }

    @Test
    public void theWebPaymentFlagIsKeptInTheSavedState() throws Exception {
        PaymentDetailsViewModel viewModel = viewModel();
        assertFalse(viewModel.isWebPaymentInProgress());
        // Setting the web form active flips isWebPaymentInProgress, and the order id from the
        // intent stays unchanged.
        viewModel.setWebFormActive(true);
        assertTrue(viewModel.isWebPaymentInProgress());
        assertEquals("pay-1", viewModel.getOrderId());
    }

    private static PaymentDetailsViewModel viewModel() {
        // The "order_id" extra is the source of the "pay-1" that getOrderId returns.
        Intent intent = new Intent(Application.getContext(), PaymentActivity.class).putExtra("order_id", "pay-1");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get().getViewModel();
    }

    private static PaymentInstrument load(PaymentDetailsViewModel viewModel, boolean acquire) throws InterruptedException {
        List<Object> result = new ArrayList<>();
        // A null instrument is recorded as the "none" marker and an error as its Throwable, so the
        // list gets exactly one entry either way and waitFor can end.
        viewModel.loadInstruments(acquire).subscribe(instrument -> result.add(instrument == null ? "none" : instrument), result::add);
        waitFor(() -> !result.isEmpty());
        // An error is rethrown as an AssertionError, so the test fails with the real cause.
        if (result.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) result.get(0));
        }
        // The "none" marker is not a PaymentInstrument, so it comes back as null.
        return result.get(0) instanceof PaymentInstrument ? (PaymentInstrument) result.get(0) : null;
    }
}
