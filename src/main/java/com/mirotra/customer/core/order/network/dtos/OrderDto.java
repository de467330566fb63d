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
}
