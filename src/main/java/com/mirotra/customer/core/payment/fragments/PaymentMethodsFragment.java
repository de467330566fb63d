package com.mirotra.customer.core.payment.fragments;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

/** The payment methods screen; the payment issue gives it its content. */
public class PaymentMethodsFragment extends Fragment {

    /** What the screen asks of the cart presenter. */
    public interface Listener {
        an.f_2 loadPaymentInfo();

        void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean save);
    }
}
