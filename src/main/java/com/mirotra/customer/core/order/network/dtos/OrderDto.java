package com.mirotra.customer.core.order.network.dtos;

/** An order (the browse issue writes only the types the store list uses; the cart issue completes it). */
public class OrderDto {
    public enum OrderType {
        DELIVERY, TAKE_OUT, DINE_IN;

        /** The type a filter value names ("delivery", "take_out", ...), or null for none or an unknown one. */
        public static OrderType fromFilterValue(String value) {
            for (OrderType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum PaymentType {
        MOBILE, SBP, UNKNOWN
    }

    // --- order status, for ProfileView's order cards (profile issue; the history issue completes them) ---
    public enum OrderStatuses {
        CLOSED
    }

    public OrderStatuses status;
    public Object orderReview;

    // --- payment (payment issue; the cart issue completes the order) ---
    public enum PaymentStatus {
        PAID, UNPAID
    }

    public String orderId;
    public com.mirotra.customer.core.store.network.dtos.StoreFullDto store;
    public java.math.BigDecimal amount;
    public com.mirotra.customer.core.payment.models.PaymentInstrument paymentInstrument;
    public java.math.BigDecimal changeFrom;
    public Long number;
    public java.util.Date dateCreated;
    public java.util.Date expectedTime;
    public Integer expectedIntervalInMinutes;
    public PaymentStatus paymentStatus;

    public boolean hasExpectedTime() {
        return expectedTime != null;
    }
}
