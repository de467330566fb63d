package listeners;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

/** Told which way to pay the customer picked. */
public interface PaymentInstrumentListener {
    void showInstrumentDetails(PaymentInstrument instrument);

    void selectInstrument(PaymentInstrument oldItem, boolean newPaymentDetails);
}
