package pointsresponses;

/**
 * The server's answer to a loyalty points request: the balance in result.value.
 */
public class PointsResponse<T> {
    public Points<T> result;

    public static class Points<T> {
        public T value;
    }
}
