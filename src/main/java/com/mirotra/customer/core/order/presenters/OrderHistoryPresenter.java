/*
 * Drives the detail screen for a past order shown in an OrderDetailsView. The constructor
 * registers with PushRegistry for this order's status pushes. loadOrderDetails fetches the history
 * order from the order manager, stores its store's payment processor, maps it to a HistoryOrderVo
 * and caches it; later getters read that cached order. Cancel, retry and repeat go through the
 * order manager or the orders API. Each shows view progress first, then either hides it or closes
 * the view when it finishes. Many cart-editing methods inherited from CartPresenter are empty
 * here, report unsupported calls, return null, or close the view.
 */
package com.mirotra.customer.core.order.presenters;

import rx.Single;

import android.content.DialogInterface;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.misc.ErrorReporter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.order.fragments.HistoryOrdersFragment;
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.HistoryOrderItemDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.network.dtos.RepeatOrderDto;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipOption;
import com.mirotra.customer.core.payment.processors.PaymentProcessor;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import orderdetails.OrderDetailsView;
import orderdetails.ResultCallback;

public class OrderHistoryPresenter implements CartPresenter, PushRegistry.OrderStatusListener {
    /**
     * Fixed at construction; used for push registration, cancel, retry, reload and notification
     * settings.
     */
    private final String orderId;
    /**
     * Null until a loadOrderDetails subscriber succeeds; getDeliveryTime, getStoreId,
     * openOrderDetails and onStop check for null before reading it.
     */
    private HistoryOrderVo order;
    /**
     * Set only by loadOrderDetails, from the loaded DTO's store. isMobilePaymentAllowed reads its
     * settings with no null check, so that call needs a prior successful load.
     */
    private PaymentProcessor paymentProcessor;
    private final OrderDetailsView view;

    @Override
    public Single loadPaymentInfo() {
        return null;
    }

    @Override
    public Single loadStores() {
        // Reports the unsupported operation through the Single's error channel, so subscribers get
        // onError rather than a thrown exception.
        return Single.error(new NotSupportedException());
    }

    @Override
    public void cancelOrder() {
        // Progress goes up before the request. Success closes the view without hiding the
        // progress; failure hides it and shows the error.
        this.view.showProgress();
        Application.getInstance().getOrderManager().cancelOrder(this.orderId)
                .subscribe(result -> onOrderCancelled(result), error -> onCancelOrderError(error));
    }

    @Override
    public void onTableSelected(FloorPlanView floorPlanView, TableDto tableDto) {
    }

    @Override
    public boolean isOrderTypeEditable() {
        return false;
    }

    @Override
    public void applyTip(TipOption tipOption) {
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void showError(Throwable throwable) {
    }

    @Override
    public void editItem(OrderItem orderItem, TenantFullDto tenantFullDto) {
    }

    @Override
    public Date getDeliveryTime() {
        HistoryOrderVo historyOrderVo = this.order;
        // Null before the order has loaded.
        return historyOrderVo != null ? historyOrderVo.deliveryTime : null;
    }

    public OrderHistoryPresenter(OrderDetailsView view, String orderId) {
        this.view = view;
        this.orderId = orderId;
        // Listens for status changes of this order
        PushRegistry.getInstance().register(orderId, this);
    }

    @Override
    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public boolean isHistoryOrder() {
        return true;
    }

    @Override
    public void refreshOrderView() {
        // Like onResume, updateNotes, loadOrderPayment, onNoteEntered, onCancel and
        // onSelectionChanged, this closes the view instead of running the CartPresenter default.
        this.view.close();
    }

    @Override
    public void addMenuItem(MenuItemVo menuItemVo, BigDecimal price, modifiers.ModifierSelection selection, String serviceMode, String note) {
    }

    @Override
    public void setOrderType(OrderDto.OrderType orderType) {
    }

    @Override
    public void loadStoreSelection() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    @Override
    public void onAddressSelected(com.mirotra.customer.core.common.models.Address address) {
        // Hands the call to ErrorReporter and otherwise ignores the address; onStoreSelected and
        // onStoreChanged do the same.
        ErrorReporter.reportUnsupported();
    }

    @Override
    public void selectStoreAddress(String storeId, String addressId) {
        this.view.openStoreAddress(storeId, addressId);
    }

    @Override
    public void showPaymentOptions(paymentoptions.PaymentOption paymentOption) {
    }

    @Override
    public void attachView(Callback callback) {
    }

    @Override
    public void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean refresh) {
    }

    @Override
    public Single loadStoreForOrder(OrderDto orderDto) {
        return null;
    }

    @Override
    public void checkoutWithInstrument(PaymentInstrument paymentInstrument, boolean isPickUp) {
    }

    @Override
    public void confirmRemovePaymentInstrument(PaymentInstrument paymentInstrument, boolean refresh) {
        ErrorReporter.reportUnexpectedCall();
    }

    @Override
    public void onStoreSelected(StoreLessDto storeLessDto) {
        ErrorReporter.reportUnsupported();
    }

    @Override
    public void onStoreChanged(StoreLessDto storeLessDto) {
        ErrorReporter.reportUnsupported();
    }

    @Override
    public Boolean isMobilePaymentAllowed() {
        // Reads the processor cached by loadOrderDetails; the CartPresenter default based on
        // isMobilePaymentDisabled is not used here.
        return this.paymentProcessor.settings.mobilePaymentAllowed;
    }

    @Override
    public void openPaymentMethods() {
    }

    @Override
    public void closeScreen() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onResume() {
        this.view.close();
    }

    @Override
    public List<OrderDto.OrderType> getAvailableOrderTypes() {
        // Returns null; isOrderTypeEditable is overridden to false, so the default's size() call
        // on this list is never reached through that method here.
        return null;
    }

    @Override
    public Single loadPaymentMethods() {
        return null;
    }

    @Override
    public Single applyPromoCode(String code) {
        return null;
    }

    @Override
    public Single handleError(com.mirotra.customer.core.common.network.errors.ApiError apiError) {
        return null;
    }

    @Override
    public void openTableSelection() {
    }

    @Override
    public void retryOrder(Integer attempt, ResultCallback callback) {
        // On success, loadDetailedOrder reloads the order and reports true to the callback; on
        // failure, onLoadError reports false. The attempt number is passed through unchanged.
        this.view.showProgress();
        Application.getInstance().getOrderManager().retryOrder(this.orderId, attempt)
                .subscribe(response -> loadDetailedOrder(response, callback), error -> onLoadError(error, callback));
    }

    @Override
    public void onOrderStatusChanged(OrderStatusChangedPayload orderStatusChangedPayload) {
        // Each push reloads through loadOrderDetails, which refreshes the cached order and payment
        // processor before the view receives the new value; failures are only logged.
        loadOrderDetails().subscribe(vo -> this.view.updateOrder((HistoryOrderVo) vo), error -> Logger.error((Throwable) error));
    }

    @Override
    public DialogInterface.OnClickListener createDialogClickListener() {
        return null;
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void onPaymentInfoOpened() {
    }

    @Override
    public void setCar(boolean carPickup, String position, String car) {
    }

    @Override
    public void setChangeFrom(BigDecimal changeFrom) {
    }

    @Override
    public void editNote() {
    }

    @Override
    public void editOrderItem(OrderItem orderItem) {
    }

    @Override
    public void setDeliveryAddress(com.mirotra.customer.core.common.models.Address address) {
    }

    @Override
    public void setDeliveryTime(Date date) {
    }

    @Override
    public void setLegalAgreementChecked(boolean isChecked) {
    }

    @Override
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        // The notification preference is keyed by this presenter's orderId, not by the cached
        // order.
        this.view.setNotificationsEnabled(this.orderId, notificationsEnabled);
    }

    @Override
    public void showPartySize() {
    }

    @Override
    public void setProgress(boolean show) {
        this.view.setProgress(show);
    }

    @Override
    public void updateNotes(String comment, String payload) {
        this.view.close();
    }

    @Override
    public void loadOrderPayment(boolean ensureOrderExists) {
        this.view.close();
    }

    @Override
    public void openAddressSelection() {
    }

    @Override
    public void onNoteEntered(String note) {
        this.view.close();
    }

    @Override
    public void selectDeliveryTime() {
    }

    @Override
    public void onGiftsSelected(List<GiftItemResponseDto> giftItems) {
    }

    @Override
    public void onCancel() {
        // Unlike cancelOrder, which cancels through the order manager, this only closes the view.
        this.view.close();
    }

    @Override
    public void openOrderDetails() {
        HistoryOrderVo historyOrderVo = this.order;
        // Shows nothing if the order has not loaded yet or carries no details.
        if (historyOrderVo != null && historyOrderVo.hasDetails()) {
            this.view.showDetails(this.order.getDetails(), false);
        }
    }

    @Override
    public void setPartySize(Integer partySize) {
    }

    @Override
    public void confirmOrder() {
        // Opens this same order id; the second argument is always null here.
        this.view.openOrder(this.orderId, null);
    }

    @Override
    public void onHistoryOrderOpened(final HistoryOrderVo historyOrderVo) {
        this.view.showProgress();
        // The repeat request uses the id of the order passed in, which need not be this
        // presenter's orderId. That same vo is later merged into the returned order.
        Application.getInstance().getOrdersApi().repeatOrder(new RepeatOrderDto(historyOrderVo.orderId))
                .subscribe(response -> onRepeatOrderSuccess(historyOrderVo, (PosBaseResponse) response),
                        error -> onRepeatOrderError(error));
    }

    @Override
    public void closeView() {
        this.view.close();
    }

    private static List getFloorPlans(HistoryOrderVo historyOrderVo) {
        // Assumes the order has a store; called only from loadFloorPlans after loadOrderDetails.
        return historyOrderVo.store.floorPlans;
    }

    private static HistoryOrderVo toHistoryOrderVo(HistoryDetailedOrderDto historyDetailedOrderDto) {
        return Application.getInstance().getOrderMapper().createHistoryOrderVo(historyDetailedOrderDto);
    }

    @Override
    public Single loadOrderDetails() {
        // The order of the chain matters. The payment processor is read from the raw DTO before
        // mapping, and the mapped vo is cached afterwards. Both fields are therefore set only when
        // a subscriber receives success, and an error leaves the previous values in place.
        return Application.getInstance().getOrderManager().loadHistoryOrder(this.orderId)
                .doOnSuccess(dto -> setPaymentProcessor(dto))
                .map(dto -> toHistoryOrderVo(dto))
                .doOnSuccess(vo -> setOrder(vo));
    }

    @Override
    public Single loadFloorPlans() {
        HistoryOrderVo historyOrderVo = this.order;
        if (historyOrderVo == null) {
            // With no cached order, this loads it first; that load caches the order, so later
            // calls take the Single.just path below.
            return loadOrderDetails().map(vo -> getFloorPlans((HistoryOrderVo) vo));
        }
        return Single.just(historyOrderVo.store.floorPlans);
    }

    @Override
    public Single loadOrder() {
        return null;
    }

    @Override
    public void onStop() {
        // Nothing to show when the screen stops before the order loads.
        if (this.order != null) {
            this.view.showNote(this.order.note, false);
        }
    }

    @Override
    public void reloadStore() {
    }

    @Override
    public void resetCart() {
    }

    @Override
    public String getStoreId() {
        // Walks order, store and id with a null check at each step, returning null if any of them
        // is missing.
        HistoryOrderVo historyOrderVo = this.order;
        if (historyOrderVo != null) {
            StoreLessDto store = historyOrderVo.store;
            if (store != null) {
                String id = store.id;
                if (id != null) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * The cancel result string is not used; any success closes the view.
     */
    private void onOrderCancelled(String result) {
        this.view.close();
    }

    private void onCancelOrderError(Throwable error) {
        this.view.hideProgress();
        this.view.showError(error);
    }

    private void onDetailedOrderLoaded(HistoryDetailedOrderDto historyDetailedOrderDto) {
        // Updates the cached vo in place, so this assumes order was set by an earlier
        // loadOrderDetails. Unlike that method, this does not refresh the payment processor.
        this.order.update(historyDetailedOrderDto);
        // Refreshes, then hides progress, then hands the updated order to the view.
        this.view.refresh();
        this.view.hideProgress();
        this.view.showOrder(this.order);
    }

    private void setPaymentProcessor(HistoryDetailedOrderDto historyDetailedOrderDto) {
        this.paymentProcessor = historyDetailedOrderDto.store.getPaymentProcessor();
    }

    private void setOrder(HistoryOrderVo historyOrderVo) {
        this.order = historyOrderVo;
    }

    private void onRepeatOrderSuccess(HistoryOrderVo historyOrderVo, PosBaseResponse posBaseResponse) {
        this.view.hideProgress();
        // Only a response carrying a result changes the cart: the current cart is cleared, then
        // the merged repeated order replaces it.
        if (posBaseResponse != null && posBaseResponse.result != null) {
            Application.getInstance().getOrderManager().clearCart();
            Application.getInstance().getOrderManager().setCart(mergeOrderDetails((OrderDto) posBaseResponse.result, historyOrderVo));
            this.view.onOrderRepeated(((OrderDto) posBaseResponse.result).getOrderInfo());
            // The extra refresh happens only when the view is an OrderDetailsFragment.
            if (this.view instanceof OrderDetailsFragment) {
                this.view.refresh();
            }
        }
    }

    private void onRepeatOrderError(Throwable error) {
        this.view.hideProgress();
        Logger.error(error);
        this.view.showErrorMessage(error);
    }

    private void loadDetailedOrder(PosBaseResponse posBaseResponse, ResultCallback callback) {
        // Reloads the full order after a successful retry. The callback gets true only after the
        // view shows the updated order, and it is not called if this reload fails.
        Application.getInstance().getOrderManager().loadHistoryOrder(this.orderId)
                .subscribe(dto -> { onDetailedOrderLoaded(dto); callback.onResult(true); },
                        error -> { this.view.hideProgress(); this.view.showErrorMessage(error); });
    }

    private void onLoadError(Throwable error, ResultCallback callback) {
        this.view.hideProgress();
        this.view.showError(error);
        // The callback learns of the failure only after the error has been shown.
        callback.onResult(false);
    }

    // Copies store, order type and item names and notes from the history order onto the repeated order
    private OrderDto mergeOrderDetails(OrderDto orderDto, HistoryOrderVo historyOrderVo) {
        // Store and order type come from the history order, overwriting whatever the repeat
        // response held.
        orderDto.store = historyOrderVo.store;
        orderDto.orderType = historyOrderVo.orderType;
        List<OrderItem> items = orderDto.orderItems;
        // With no new items or no history items, only store and order type are copied.
        if (items != null && items.size() > 0) {
            List<HistoryOrderItemDto> historyItems = historyOrderVo.orderItems;
            if (historyItems != null && historyItems.size() > 0) {
                // Items are matched by menu item: each new item takes the name and note of the
                // history item it repeats; items the store no longer has are not in the new order.
                for (OrderItem item : orderDto.orderItems) {
                    for (HistoryOrderItemDto historyItem : historyItems) {
                        // History items without a menuItemId never match. Each match overwrites
                        // the previous one, so the last match wins: with history items for menu
                        // item A named Latte and then Mocha, the new item ends up named Mocha with
                        // Mocha's note, even if that note is null. New items with no match keep
                        // their own name and note.
                        if (historyItem.menuItemId != null && historyItem.menuItemId.equals(item.menuItemId)) {
                            item.name = historyItem.name;
                            item.note = historyItem.note;
                        }
                    }
                }
            }
        }
        return orderDto;
    }

    @Override
    public String updateOrderId(String orderId) {
        // Ignores the argument and returns an empty string; orderId is final and never changes.
        return "";
    }

    @Override
    public void onSelectionChanged(List<String> selection) {
        // Any selection, including an empty one, closes the view.
        this.view.close();
    }

    @Override
    public void setListener(HistoryOrdersFragment.Listener listener) {
    }
}
