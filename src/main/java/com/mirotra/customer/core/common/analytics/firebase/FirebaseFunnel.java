/*
 * Holds the analytics names of the checkout funnel's steps as string constants; the private
 * constructor keeps the class from being instantiated.
 */
package com.mirotra.customer.core.common.analytics.firebase;

/** The checkout funnel's steps as analytics names them. */
public final class FirebaseFunnel {
    public static final String FUNNEL_STEP_ORDER_TYPE = "order_type";
    public static final String FUNNEL_STEP_ADDRESS = "address";
    public static final String FUNNEL_STEP_DATE = "date";
    public static final String FUNNEL_STEP_TABLE = "table";
    public static final String FUNNEL_STEP_PAYMENT_INFO = "payment_info";

    private FirebaseFunnel() {
    }
}
