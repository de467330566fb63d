package orderdetails;

/** Told when an order action finished; the order issue gives it its methods. */
public interface ResultCallback {
}
