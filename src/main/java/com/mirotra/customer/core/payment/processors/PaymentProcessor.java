package com.mirotra.customer.core.payment.processors;

import an.f_2;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.network.dtos.BindingResponseDto;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.util.ArrayList;
import java.util.List;

/** A store's payment processor: its settings and the customer's cards saved with it (bindings). */
public class PaymentProcessor {
    public static class Settings {
        public boolean mobilePaymentDisabled;

        public Boolean mobilePaymentAllowed = true;
    }

    public final PaymentProcessorType type;
    public final Settings settings;

    public PaymentProcessor(PaymentProcessorType type, Settings settings) {
        this.type = type;
        this.settings = settings != null ? settings : new Settings();
    }

    public f_2 removeBinding(PaymentInstrument instrument, String storeId, String processorHash) {
        return Application.getAppComponent().bindingsApi().removeBinding(instrument.getId(), storeId, processorHash);
    }

    /** The customer's saved cards at the store. */
    public f_2 loadCards(StoreFullDto store) {
        return Application.getAppComponent().bindingsApi().getBindingsRequest(store.id)
                .o(response -> toInstruments((GetPaymentProcessorBindingsResponse) response));
    }

    private List<PaymentInstrument> toInstruments(GetPaymentProcessorBindingsResponse response) {
        List<PaymentInstrument> cards = new ArrayList<>();
        if (response.result != null && response.result.results != null) {
            for (BindingResponseDto binding : response.result.results) {
                PaymentInstrument card = binding.toPaymentInstrument();
                if (card != null) {
                    card.processorType = type;
                    cards.add(card);
                }
            }
        }
        return cards;
    }
}
