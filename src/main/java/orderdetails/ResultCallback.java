package orderdetails;

/** Told when an order action finished. */
public interface ResultCallback {
    void onResult(boolean success);
}
