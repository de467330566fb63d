package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.order.network.dtos.OrderDto;

/** A store of the tenant. */
public class StoreFullDto extends StoreLessDto {
    private boolean available;

    /**
     * Whether the store takes orders now.
     */
    public boolean isAvailable() {
        return available;
    }

    // --- payment (payment issue) ---
    public String paymentProcessorHash;
    public com.mirotra.customer.core.common.models.PaymentProcessorType paymentProcessorType;
    public com.mirotra.customer.core.payment.processors.PaymentProcessor.Settings paymentProcessorSettings;
    private transient com.mirotra.customer.core.payment.processors.PaymentProcessor paymentProcessor;

    /** The store's payment processor; payment is off (DisabledPaymentProcessor) when the store names none. */
    public com.mirotra.customer.core.payment.processors.PaymentProcessor getPaymentProcessor() {
        if (paymentProcessor == null) {
            paymentProcessor = paymentProcessorType == null || paymentProcessorType == com.mirotra.customer.core.common.models.PaymentProcessorType.DISABLED_PROCESSOR
                    ? new com.mirotra.customer.core.payment.processors.DisabledPaymentProcessor()
                    : new com.mirotra.customer.core.payment.processors.PaymentProcessor(paymentProcessorType, paymentProcessorSettings);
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
    public com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto tipsSettings;

    public com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto getTipsSettings() {
        return tipsSettings;
    }
}
