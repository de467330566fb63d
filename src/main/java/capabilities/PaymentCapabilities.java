package capabilities;

/** What a payment processor offers: eight flags, in the order the processors pass them. */
public class PaymentCapabilities {
    private final boolean[] flags;

    public PaymentCapabilities(boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6, boolean f7) {
        this.flags = new boolean[]{f0, f1, f2, f3, f4, f5, f6, f7};
    }
}
