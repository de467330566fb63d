package com.mirotra.customer.core.payment.models;

import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.order.network.dtos.OrderDto;

/**
 * A way to pay: here a saved card, known to the payment processor by its binding id.
 */
public class PaymentInstrument implements java.io.Serializable {
    private final String id;

    public PaymentInstrument(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public OrderDto.PaymentType paymentType;
    public PaymentProcessorType processorType;
    /** A saved card's masked number; a store's own way to pay has none. */
    public String alias;
    /** The store payment processor this instrument is bound to. */
    public String processorHash;

    /** The store's own way to pay of the given type (not a saved card). */
    public static PaymentInstrument create(OrderDto.PaymentType paymentType, PaymentProcessorType processorType) {
        PaymentInstrument instrument = new PaymentInstrument(paymentType.name());
        instrument.paymentType = paymentType;
        instrument.processorType = processorType;
        return instrument;
    }

    /** The card the customer pays with first at its store. */
    public boolean isDefault;

    @Override
    public String toString() {
        return "PaymentInstrument{" + id + ", " + paymentType + ", default: " + isDefault + "}";
    }

    /** The name the customer knows it by: a card's masked number, else the way to pay. */
    public String getDisplayName(android.content.Context context) {
        return alias != null ? alias : context.getString(com.yumasoft.ypos.rashensushen.customer.R.string.payment_in_app);
    }

    /** A store's own way to pay (made by create, named after its type), not a saved card. */
    public boolean isPredefined() {
        return paymentType != null && paymentType.name().equals(id);
    }

    /** The card the gateway knows by the transaction that saved it. */
    public static PaymentInstrument fromTransactionId(String transactionId) {
        return new PaymentInstrument(transactionId);
    }
}
