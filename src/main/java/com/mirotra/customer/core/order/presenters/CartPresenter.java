/*
 * Combines the listener callbacks of the cart, checkout, payment methods, order payment, delivery
 * and history orders fragments into one presenter contract. Most default methods only rename a
 * listener callback: cancelOrder calls onCancelClicked, and confirmOrder calls onProceedClicked.
 * Other defaults are empty or return null. Besides the inherited listener methods, an implementer
 * must supply seven abstract methods declared here: loadOrder, setLegalAgreementChecked,
 * getAvailableOrderTypes, getStoreId, setDeliveryAddress, getOrderId and selectStoreAddress.
 * Implementers such as OrderHistoryPresenter override the defaults whose behaviour they need to
 * change.
 */
package com.mirotra.customer.core.order.presenters;

import rx.Single;

import android.content.DialogInterface;

import com.mirotra.customer.core.order.fragments.CartFragment;
import com.mirotra.customer.core.order.fragments.CheckoutFragment;
import com.mirotra.customer.core.order.fragments.DeliveryFragment;
import com.mirotra.customer.core.order.fragments.HistoryOrdersFragment;
import com.mirotra.customer.core.order.fragments.OrderPaymentFragment;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipOption;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import orderdetails.ResultCallback;

public interface CartPresenter extends CartFragment.Listener, CheckoutFragment.Listener, PaymentMethodsFragment.Listener, OrderPaymentFragment.Listener, DeliveryFragment.Listener, HistoryOrdersFragment.Listener {
    /**
     * cancelOrder and onCancel both reach onCancelClicked, so overriding one of them does not
     * change the other.
     */
    default void cancelOrder() { onCancelClicked(); }

    default void refreshOrderView() { onItemsChanged(); }

    default void setPartySize(Integer partySize) { onPartySizeSelected(partySize); }

    default void updateNotes(String comment, String payload) { onNotesEditionDone(comment, payload); }

    /**
     * Empty defaults like this one do nothing until an implementer overrides them.
     */
    default void openOrderDetails() { }

    default void onHistoryOrderOpened(HistoryOrderVo historyOrderVo) { onHistoryOrderClicked(historyOrderVo); }

    default void onResume() { }

    default void setOrderType(OrderDto.OrderType orderType) { onOrderTypeSelected(orderType); }

    /**
     * True only with two or more types: a list holding one type gives 1 > 1, which is false. This
     * default needs a non-null list; OrderHistoryPresenter returns null from
     * getAvailableOrderTypes and overrides this method to return false.
     */
    default boolean isOrderTypeEditable() { return getAvailableOrderTypes().size() > 1; }

    default void closeView() { onCloseClicked(); }

    /**
     * Resolves to the handleError(Throwable) overload inherited from a listener, not the ApiError
     * overload declared below, because a value typed as Throwable cannot be passed where an
     * ApiError is expected.
     */
    default void showError(Throwable throwable) { handleError(throwable); }

    default void addMenuItem(MenuItemVo menuItemVo, BigDecimal price, modifiers.ModifierSelection selection, String serviceMode, String note) { }

    default void setLoadingState(boolean loading) { }

    default void setDeliveryTime(Date date) { onDeliveryTimeSelected(date); }

    default void showPartySize() { onPartySizeClicked(); }

    default void checkoutWithInstrument(PaymentInstrument paymentInstrument, boolean isPickUp) { }

    default void attachView(Callback callback) { }

    default void openPaymentMethods() { onPaymentClicked(); }

    default void openTableSelection() { onTableClicked(); }

    /**
     * Inverts isMobilePaymentDisabled and autoboxes the result to Boolean.
     */
    default Boolean isMobilePaymentAllowed() { return !isMobilePaymentDisabled(); }

    default void openAddressSelection() { onAddressClicked(); }

    default void retryOrder(Integer value, ResultCallback callback) { }

    /**
     * The default returns null, not a failed Single.
     */
    default Single handleError(com.mirotra.customer.core.common.network.errors.ApiError apiError) { return null; }

    default void applyTip(TipOption tipOption) { }

    default void setChangeFrom(BigDecimal changeFrom) { onChangeFromEntered(changeFrom); }

    default void onCancel() { onCancelClicked(); }

    default void editItem(OrderItem orderItem, TenantFullDto tenantFullDto) { onOrderItemClicked(orderItem, tenantFullDto); }

    default void loadStoreSelection() { }

    default void showLoadingIndicator() { }

    default void showLoading() { }

    default void editNote() { onNoteClicked(); }

    default void setNotificationsEnabled(boolean notificationsEnabled) { }

    /**
     * Hands out the same listener that getActionSheetListener returns.
     */
    default DialogInterface.OnClickListener createDialogClickListener() { return getActionSheetListener(); }

    default void dismissDialog() { }

    /**
     * Overrides a listener method so that loading payment info runs loadPaymentInstruments.
     */
    @Override
    default Single loadPaymentInfo() { return loadPaymentInstruments(); }

    /**
     * ensureOrderExists is passed unchanged to refreshOrderState.
     */
    default void loadOrderPayment(boolean ensureOrderExists) { refreshOrderState(ensureOrderExists); }

    default void confirmOrder() { onProceedClicked(); }

    Single loadOrder();

    @Override
    default void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean refresh) { onPaymentInstrumentSelected(paymentInstrument, refresh); }

    /**
     * Unlike editItem, this passes a null TenantFullDto to onOrderItemClicked.
     */
    default void editOrderItem(OrderItem orderItem) { onOrderItemClicked(orderItem, null); }

    default void onPaymentInfoOpened() { }

    default void selectDeliveryTime() { onTimeClicked(); }

    default Single loadOrderDetails() { return loadFullOrder(); }

    void setLegalAgreementChecked(boolean isChecked);

    List<OrderDto.OrderType> getAvailableOrderTypes();

    default void setProgress(boolean show) { }

    String getStoreId();

    default void showPaymentOptions(paymentoptions.PaymentOption paymentOption) { }

    default void onStop() { }

    default void closeScreen() { onDismissClicked(); }

    default void setCar(boolean carPickup, String position, String car) { onVehicleSelected(carPickup, position, car); }

    default Single loadStoreForOrder(OrderDto orderDto) { return validateServiceTypes(orderDto); }

    /**
     * Defaults to false; OrderHistoryPresenter overrides it to return true.
     */
    default boolean isHistoryOrder() { return false; }

    default void reloadStore() { }

    void setDeliveryAddress(com.mirotra.customer.core.common.models.Address address);

    String getOrderId();

    /**
     * Returns whatever setOrderId returns; OrderHistoryPresenter instead returns an empty string.
     */
    default String updateOrderId(String orderId) { return setOrderId(orderId); }

    void selectStoreAddress(String storeId, String addressId);

    default void resetCart() { clearOrder(); }
}
