package payment;

/** The activity hosting the payment fragments (the same as host.PaymentHost). */
public interface PaymentPresenterHost extends host.PaymentHost {
}
