package host;

import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;

/** The activity hosting the payment fragments. */
public interface PaymentHost {
    PaymentPresenter getPaymentPresenter();
}
