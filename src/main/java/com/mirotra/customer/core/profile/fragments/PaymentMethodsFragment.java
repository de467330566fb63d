package com.mirotra.customer.core.profile.fragments;

import androidx.fragment.app.Fragment;

/**
 * The payment methods screen of the mobile payment flow. Nothing opens it yet; the activity that would
 * host it implements Callback.
 */
public class PaymentMethodsFragment extends Fragment {
    public interface Callback {
        /** The payment goes on at the terminal (contactless). */
        void onPaymentStarted(com.mirotra.customer.core.payment.models.PaymentInstrument paymentInstrument);
    }
}
