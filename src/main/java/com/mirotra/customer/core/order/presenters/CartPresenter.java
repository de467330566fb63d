package com.mirotra.customer.core.order.presenters;

import an.f_2;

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

/**
 * One presenter contract serves the cart, checkout, payment, delivery and history screens, so each
 * implementation must cover every listener even where an action does not apply.
 */
public interface CartPresenter extends CartFragment.Listener, CheckoutFragment.Listener, PaymentMethodsFragment.Listener, OrderPaymentFragment.Listener, DeliveryFragment.Listener, HistoryOrdersFragment.Listener {
    void cancelOrder();

    void refreshOrderView();

    void setPartySize(Integer partySize);

    void updateNotes(String comment, String payload);

    void openOrderDetails();

    void onHistoryOrderOpened(HistoryOrderVo historyOrderVo);

    void onResume();

    void setOrderType(OrderDto.OrderType orderType);

    boolean isOrderTypeEditable();

    void closeView();

    void showError(Throwable throwable);

    void addMenuItem(MenuItemVo menuItemVo, BigDecimal bigDecimal, modifiers.ModifierSelection selection, String str, String str2);

    void setLoadingState(boolean z);

    void setDeliveryTime(Date date);

    void showPartySize();

    void checkoutWithInstrument(PaymentInstrument paymentInstrument, boolean isPickUp);

    void attachView(Callback callback);

    void openPaymentMethods();

    void openTableSelection();

    Boolean isMobilePaymentAllowed();

    void openAddressSelection();

    /**
     * The value is passed on with the order id to the order manager's retry call.
     */
    void retryOrder(Integer value, ResultCallback callback);

    f_2 handleError(com.mirotra.customer.core.common.network.errors.ApiError apiError);

    void applyTip(TipOption tipOption);

    void setChangeFrom(BigDecimal changeFrom);

    void onCancel();

    void editItem(OrderItem orderItem, TenantFullDto tenantFullDto);

    void loadStoreSelection();

    void showLoadingIndicator();

    void showLoading();

    void editNote();

    void setNotificationsEnabled(boolean notificationsEnabled);

    DialogInterface.OnClickListener createDialogClickListener();

    void dismissDialog();

    @Override
    f_2 loadPaymentInfo();

    void loadOrderPayment(boolean z);

    void confirmOrder();

    f_2 loadOrder();

    @Override
    void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean z);

    void editOrderItem(OrderItem orderItem);

    void onPaymentInfoOpened();

    void selectDeliveryTime();

    /**
     * Emits the mapped order. Implementations may cache it, as the history presenter does.
     */
    f_2 loadOrderDetails();

    void setLegalAgreementChecked(boolean z);

    List<OrderDto.OrderType> getAvailableOrderTypes();

    void setProgress(boolean show);

    String getStoreId();

    void showPaymentOptions(paymentoptions.PaymentOption paymentOption);

    void onStop();

    void closeScreen();

    void setCar(boolean carPickup, String position, String car);

    f_2 loadStoreForOrder(OrderDto orderDto);

    /**
     * True for presenters that show an already placed order rather than an editable cart.
     */
    boolean isHistoryOrder();

    void reloadStore();

    void setDeliveryAddress(com.mirotra.customer.core.common.models.Address address);

    String getOrderId();

    String updateOrderId(String str);

    void selectStoreAddress(String storeId, String addressId);

    void resetCart();
}
