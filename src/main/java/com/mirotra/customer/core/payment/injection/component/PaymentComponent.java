/*
 * Lets the two payment activities receive their members by injection.
 */
package com.mirotra.customer.core.payment.injection.component;

import com.mirotra.customer.core.payment.activities.PaymentActivity;

public interface PaymentComponent {
    void inject(PaymentActivity activity);

    void inject(com.mirotra.customer.core.payment.activities.MobilePaymentActivity activity);
}
