/*
 * Callbacks for a placed order's screen: progress, the order and its item details, the note,
 * errors, moving to the store's address or another order, switching notifications and closing.
 */
package orderdetails;

import com.mirotra.customer.core.order.network.dtos.HistoryOrderItemDto;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;

import java.util.List;

/** A screen showing a placed order, as its presenter (OrderHistoryPresenter) drives it. */
public interface OrderDetailsView {
    void showProgress();

    void hideProgress();

    void setProgress(boolean show);

    void showOrder(HistoryOrderVo order);

    void updateOrder(HistoryOrderVo order);

    void refresh();

    /**
     * The item lines arrive together with the expanded flag to show them with.
     */
    void showDetails(List<HistoryOrderItemDto> details, boolean expanded);

    void showNote(String note, boolean editable);

    void showError(Throwable error);

    void showErrorMessage(Throwable error);

    void openStoreAddress(String storeId, String addressId);

    void openOrder(String orderId, String storeId);

    void onOrderRepeated(String orderId);

    void setNotificationsEnabled(String orderId, boolean enabled);

    void close();
}
