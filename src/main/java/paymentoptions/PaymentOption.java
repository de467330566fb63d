package paymentoptions;

/** A payment option of the order. */
public class PaymentOption {
}
