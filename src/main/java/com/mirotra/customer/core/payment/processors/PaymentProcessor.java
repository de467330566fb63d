package com.mirotra.customer.core.payment.processors;

import rx.Single;
import async.AsyncResult;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.payment.errors.WebFormPaymentException;
import com.mirotra.customer.core.payment.models.InstrumentData;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.network.dtos.BindingResponseDto;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A store's payment processor: its settings, and payment through the gateway's web form with the POS server
 * (new cards in the form, or saved on their own with Cardstream; saved cards (bindings) paid again without it).
 */
public class PaymentProcessor extends BasePaymentProcessor {
    public static class Settings {
        public boolean mobilePaymentDisabled;

        public Boolean mobilePaymentAllowed = true;
    }

    public final Settings settings;

    public PaymentProcessor(PaymentProcessorType type, Settings settings) {
        super(new capabilities.PaymentCapabilities(true, true, true, true, false, true, false, false), type);
        this.settings = settings != null ? settings : new Settings();
    }

    /** For processors with their own capabilities (DisabledPaymentProcessor): mobile payment off. */
    protected PaymentProcessor(capabilities.PaymentCapabilities capabilities, PaymentProcessorType type) {
        super(capabilities, type);
        this.settings = new Settings();
        this.settings.mobilePaymentDisabled = true;
    }

    /** Removes a saved card on the server, and its local copy. */
    public Single removeBinding(PaymentInstrument instrument, String storeId, String processorHash) {
        return activateInstrument(instrument, storeId, processorHash).toSingle();
    }

    /** The customer's saved cards at the store (the cached ones when the server can't be reached). */
    public Single<List<PaymentInstrument>> loadCards(StoreFullDto store) {
        return loadMobileInstruments(store).toSingle();
    }

    @Override
    public String getName() {
        return type.name();
    }

    /** Cardstream saves a card on its own, outside a payment; the others save cards in the web form. */
    @Override
    public PaymentFlow getPaymentFlow() {
        return type == PaymentProcessorType.CARDSTREAM ? PaymentFlow.STAND_ALONE : PaymentFlow.WEB_FORM;
    }

    @Override
    protected AsyncResult createRecurringPayment(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        return repository().payWithBinding(orderId, storeId, amount, instrument.getId());
    }

    @Override
    protected AsyncResult createPaymentForm(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        return repository().startPaymentForm(orderId, storeId, amount, instrument != null ? instrument.getId() : null);
    }

    @Override
    protected AsyncResult payOrder(String orderId, String storeId, BigDecimal amount, InstrumentData data) {
        return AsyncResult.error(new NotSupportedException("new cards are paid in the web form"));
    }

    /** The card saved with the gateway for the store (the STAND_ALONE flow only). */
    @Override
    protected AsyncResult createInstrument(InstrumentData instrumentData, String storeId) {
        return AsyncResult.from(Application.getComponent().bindingsApi().createBinding(storeId, instrumentData))
                .map(binding -> toInstrument((BindingResponseDto) binding));
    }

    @Override
    protected AsyncResult bindInstrument(PaymentInstrument instrument, String storeId) {
        return AsyncResult.from(Application.getComponent().bindingsApi().removeBinding(instrument.getId(), storeId, null));
    }

    @Override
    protected AsyncResult loadStoreInstruments(String storeId) {
        return AsyncResult.from(Application.getComponent().bindingsApi().getBindingsRequest(storeId))
                .map(response -> toInstruments((GetPaymentProcessorBindingsResponse) response));
    }

    @Override
    public PaymentInstrument findInstrument(String token, String instrumentId) {
        return storage.findInstrument(token, instrumentId);
    }

    /** The order's payment as the gateway reports it after the form: a response when paid, else the server's error (or WebFormPaymentException). */
    @Override
    protected AsyncResult completePaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        return repository().finishPaymentForm(orderId, storeId, instrument != null ? instrument.getId() : null)
                .flatMap(paid -> Boolean.TRUE.equals(paid) ? AsyncResult.just(new com.mirotra.customer.core.base.network.PosBaseResponse())
                        : AsyncResult.error(new WebFormPaymentException("order " + orderId + " not paid")));
    }

    private static com.mirotra.customer.core.payment.repository.PaymentRepository repository() {
        return Application.getComponent().getPaymentRepository();
    }

    private List<PaymentInstrument> toInstruments(GetPaymentProcessorBindingsResponse response) {
        List<PaymentInstrument> cards = new ArrayList<>();
        if (response.result != null && response.result.results != null) {
            for (BindingResponseDto binding : response.result.results) {
                PaymentInstrument card = toInstrument(binding);
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /** The binding as a card of this processor; null when it has no id. */
    private PaymentInstrument toInstrument(BindingResponseDto binding) {
        PaymentInstrument card = binding.toPaymentInstrument();
        if (card != null) {
            card.processorType = type;
        }
        return card;
    }
}
