package pointsresponses;

import com.mirotra.customer.core.base.network.PosBaseResponse;

/**
 * The server's answer to a loyalty points request: the balance in result.value.
 */
public class PointsResponse<T> extends PosBaseResponse<PointsResponse.Points<T>> {
    public static class Points<T> {
        public T value;
    }
}
