package com.mirotra.customer.core.payment.fragments;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

/** The payment methods screen; the payment issue gives it its content. */
public class PaymentMethodsFragment extends Fragment {

    /** What the screen asks of the cart presenter. */
    public interface Listener {
        an.f_2 loadPaymentInfo();

        void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean save);

        // --- cart issue: the order presenter's (OrderActivityPresenter) and the history presenter's ---
        default an.f_2 loadPaymentInstruments() {
            return null;
        }

        default void onPaymentInstrumentSelected(PaymentInstrument payment, boolean refresh) {
        }

        default void onPaymentInstrumentLongClicked(PaymentInstrument instrument, boolean shouldRefresh) {
        }

        default void deletePaymentInstrument(PaymentInstrument payment, boolean manual) {
        }

        default void confirmRemovePaymentInstrument(PaymentInstrument instrument, boolean refresh) {
        }

        default an.f_2 loadPaymentMethods() {
            return null;
        }
    }
}
