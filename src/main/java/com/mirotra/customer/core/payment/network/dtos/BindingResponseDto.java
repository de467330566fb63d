package com.mirotra.customer.core.payment.network.dtos;

import com.mirotra.customer.core.payment.models.PaymentInstrument;

/**
 * A card saved with the store's payment processor (a binding).
 */
public class BindingResponseDto {
    public String id;
    public String maskedPan;

    /** The card as a payment instrument, or null when the binding has no id. */
    public PaymentInstrument toPaymentInstrument() {
        if (id == null) {
            return null;
        }
        PaymentInstrument card = new PaymentInstrument(id);
        card.paymentType = com.mirotra.customer.core.order.network.dtos.OrderDto.PaymentType.MOBILE;
        card.alias = maskedPan;
        return card;
    }
}
