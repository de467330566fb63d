package paymentoptions;

/** A payment option of the order; the payment issue gives it its fields. */
public class PaymentOption {
}
