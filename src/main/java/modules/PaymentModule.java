/*
 * Holds a payment view and the mobile-payment flag, and builds a presenter over both when asked.
 */
package modules;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.injection.views.PaymentView;

/** Provides the payment screen's presenter, bound to its view. */
public class PaymentModule {
    private final PaymentView view;
    private final boolean mobilePayment;

    public PaymentModule(PaymentView view, boolean mobilePayment) {
        this.view = view;
        this.mobilePayment = mobilePayment;
    }

    /**
     * Each call makes a new presenter; nothing here keeps or shares one.
     */
    public PaymentPresenter providePaymentPresenter() {
        return new PaymentPresenter(view, mobilePayment);
    }
}
