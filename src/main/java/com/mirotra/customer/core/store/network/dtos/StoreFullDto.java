package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.TipsValueDto;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto;
import com.mirotra.customer.core.payment.processors.DisabledPaymentProcessor;
import com.mirotra.customer.core.payment.processors.PaymentProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A store of the tenant. */
public class StoreFullDto extends StoreLessDto {
    private boolean available;

    /**
     * Whether the store takes orders now.
     */
    public boolean isAvailable() {
        return available;
    }

    public String paymentProcessorHash;
    public PaymentProcessorType paymentProcessorType;
    public PaymentProcessor.Settings paymentProcessorSettings;
    private transient PaymentProcessor paymentProcessor;

    /** The store's payment processor; payment is off (DisabledPaymentProcessor) when the store names none. */
    public PaymentProcessor getPaymentProcessor() {
        if (paymentProcessor == null) {
            paymentProcessor = paymentProcessorType == null || paymentProcessorType == PaymentProcessorType.DISABLED_PROCESSOR
                    ? new DisabledPaymentProcessor()
                    : new PaymentProcessor(paymentProcessorType, paymentProcessorSettings);
        }
        return paymentProcessor;
    }

    /** Whether one of the store's service types takes this payment type. */
    public boolean hasPaymentType(OrderDto.PaymentType paymentType) {
        if (serviceTypes != null) {
            for (ServiceTypeDto serviceType : serviceTypes) {
                if (serviceType.paymentTypes != null) {
                    for (SupportedPaymentTypeDto supported : serviceType.paymentTypes) {
                        if (supported.paymentType == paymentType) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public TenantFullDto tenant;
    public TipsSettingsDto tipsSettings;

    public TipsSettingsDto getTipsSettings() {
        return tipsSettings;
    }

    /** The tips the store offers, in percent (none when it takes no tips). */
    public List<TipsValueDto> getTipValues() {
        return tipsSettings != null && tipsSettings.tipsValue != null ? tipsSettings.tipsValue : new ArrayList<>();
    }

    /** The store's own ways to pay (not saved cards), each bound to a payment processor by its hash. */
    public static class PaymentInstruments extends ArrayList<PaymentInstrument> {
        public PaymentInstrument findByProcessorHash(String processorHash) {
            for (PaymentInstrument instrument : this) {
                if (instrument.processorHash != null && instrument.processorHash.equals(processorHash)) {
                    return instrument;
                }
            }
            return null;
        }
    }

    public List<SupportedPaymentTypeDto> supportedPaymentTypes = new ArrayList<>();
    private PaymentInstruments paymentInstruments;
    public List<FloorPlanDto> floorPlans;
    private List<DeliveryZoneDto> deliveryZones;
    private long reservationDuration;
    /** The menu also shows what can be ordered for later, so a past delivery time may stay. */
    public boolean showFutureMenu;
    public List<GiftItemResponseDto> gifts;

    public PaymentInstruments getPaymentInstruments() {
        return paymentInstruments != null ? paymentInstruments : new PaymentInstruments();
    }

    public boolean supportsPaymentType(OrderDto.PaymentType paymentType) {
        for (SupportedPaymentTypeDto supported : supportedPaymentTypes) {
            if (supported.paymentType == paymentType) {
                return true;
            }
        }
        return false;
    }

    /** The table of one of the floor plans, or null. */
    public TableDto findTable(String tableId) {
        for (FloorPlanDto plan : floorPlans != null ? floorPlans : Collections.<FloorPlanDto>emptyList()) {
            for (TableDto table : plan.tables) {
                if (table.tableId.equals(tableId)) {
                    return table;
                }
            }
        }
        return null;
    }

    public List<DeliveryZoneDto> getDeliveryZones() {
        return deliveryZones != null ? deliveryZones : Collections.emptyList();
    }

    /** How long a table is held for a reservation, in milliseconds. */
    public long getReservationDuration() {
        return reservationDuration;
    }
}
