package modules;

import com.mirotra.customer.core.payment.injection.views.PaymentView;

/** The payment module under the name MobilePaymentActivity builds it with. */
public class PaymentViewModule extends PaymentModule {
    public PaymentViewModule(PaymentView view, Boolean mobilePayment) {
        super(view, mobilePayment);
    }
}
