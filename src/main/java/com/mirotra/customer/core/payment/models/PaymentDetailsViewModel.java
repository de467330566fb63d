package com.mirotra.customer.core.payment.models;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.z_2;

import com.mirotra.customer.core.base.viewModels.BaseViewModel;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.errors.OrderNotFoundException;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import rx.Single;

/**
 * Exposes the payment screen's state as live values derived from one order; payment instrument,
 * tips, profile data and the web payment flag live in saved state so they survive process
 * recreation.
 */
public class PaymentDetailsViewModel extends BaseViewModel {
    private static final String TAG = "PaymentDetailsViewModel";

    /**
     * Single source for every derived value below; until an order is loaded all of them yield
     * null.
     */
    private final c0_2<OrderDto> order = new c0_2<>(null);

    public final z_2<StoreFullDto> store = v0_2.b(order, PaymentDetailsViewModel::getStoreOrNull);
    public final z_2<String> expectedTimeText = v0_2.b(order, PaymentDetailsViewModel::formatExpectedTime);
    public final z_2<Date> expectedTime = v0_2.b(order, PaymentDetailsViewModel::getExpectedTime);
    public final z_2<Integer> expectedIntervalInMinutes = v0_2.b(order, PaymentDetailsViewModel::getExpectedIntervalInMinutes);
    /**
     * Chained on store rather than order, so it updates only after store itself is derived.
     */
    public final z_2<String> storeId = v0_2.b(store, PaymentDetailsViewModel::getStoreId);
    public final z_2<String> paymentToText = v0_2.b(store, this::formatPaymentTo);
    public final z_2<String> storeAddress = v0_2.b(store, PaymentDetailsViewModel::getStoreAddress);
    public final z_2<Long> orderNumber = v0_2.b(order, PaymentDetailsViewModel::getOrderNumber);
    public final z_2<String> orderNumberText = v0_2.b(orderNumber, this::formatOrderNumber);
    public final z_2<String> amountText = v0_2.b(order, PaymentDetailsViewModel::formatAmount);
    public final z_2<String> dateCreatedText = v0_2.b(order, PaymentDetailsViewModel::formatDateCreated);
    public final z_2<String> storeImageId = v0_2.b(store, PaymentDetailsViewModel::getStoreImageId);
    /**
     * Follows the saved instrument key, not the order, so it changes when payWithInstrument stores
     * a new choice.
     */
    public final z_2<String> paymentInstrumentText = v0_2.b(getPaymentInstrumentLive(), this::formatInstrument);
    public final z_2<TipsSettingsDto> tipsSettings = v0_2.b(order, PaymentDetailsViewModel::getTipsSettings);

    public PaymentDetailsViewModel(Application application, l0_2 savedState) {
        super(application, savedState);

        // The profile is saved into state before the success handler runs; failures are only
        // logged and leave avatar and name null.
        getApp().getRepositories().getProfileRepository().getProfile(true)
                .doOnSuccess(profile -> saveProfile(savedState, profile))
                .subscribe(PaymentDetailsViewModel::onProfileLoaded, Logger::error);
    }

    private Single<OrderDto> createInstrumentPayment(PaymentInstrument paymentInstrument, OrderDto o) {
        // A null instrument falls through to the repository update with a null instrument.
        if (paymentInstrument != null && paymentInstrument.paymentType == OrderDto.PaymentType.MOBILE) {
            // Mobile payments leave the order as is and remember its previous instrument
            savedState.k("extra_old_payment_instrument", o.paymentInstrument);

            return Single.just(o);
        } else {
            // Sends the currently saved tips amount, which may be null, together with the new
            // instrument.
            return getApp().getRepositories().getOrderRepository().updatePayment(o.orderId, paymentInstrument, o.changeFrom, getTipsAmountLive().e());
        }
    }

    private Single<OrderDto> createTipsPayment(BigDecimal tipsAmount, OrderDto o) {
        // Keeps the order's own instrument and change amount so only the tips change.
        return getApp().getRepositories().getOrderRepository().updatePayment(o.orderId, o.paymentInstrument, o.changeFrom, tipsAmount);
    }

    // Prefers the instrument marked as default, else the first one; a new mobile instrument is created only when asked to
    private static PaymentInstrument pickDefaultInstrument(StoreFullDto store, boolean acquire, List<PaymentInstrument> storeInstruments) {
        // Returns null when the store has no mobile payment or its provider config is disabled,
        // whatever the list holds.
        if (store.hasPaymentType(OrderDto.PaymentType.MOBILE) && !store.getPaymentProcessor().settings.mobilePaymentDisabled) {
            if (storeInstruments == null || storeInstruments.isEmpty()) {
                // With no saved instruments and acquire false the method returns null.
                if (acquire) {
                    return PaymentInstrument.create(OrderDto.PaymentType.MOBILE, store.paymentProcessorType);
                }
            } else {
                PaymentInstrument defaultInstrument = null;

                for (PaymentInstrument instrument : storeInstruments) {
                    if (instrument.isDefault) {
                        defaultInstrument = instrument;
                        break;
                    }
                }
                if (defaultInstrument == null) {
                    defaultInstrument = storeInstruments.get(0);
                }

                return defaultInstrument;
            }
        }
        return null;
    }

    private void saveOrderWithInstrument(PaymentInstrument pi, OrderDto o) {
        // Sets the order before saving the instrument; the order update refreshes every derived
        // value.
        order.m(o);
        savedState.k("extra_payment_instrument", pi);
    }

    private void saveOrderWithTips(BigDecimal tipsAmount, OrderDto o) {
        order.m(o);
        savedState.k("ex_tips_amount", tipsAmount);
    }


    /**
     * Resolves to the picked instrument, which can be null as described in pickDefaultInstrument.
     */
    private static Single<PaymentInstrument> fetchInstruments(boolean acquire, StoreFullDto store) {
        return store.getPaymentProcessor().loadCards(store).map(storeInstruments -> pickDefaultInstrument(store, acquire, storeInstruments));
    }


    /**
     * Unlike getStoreOrNull, expects a non-null order, as loadOrder supplies one on success.
     */
    private static StoreFullDto getStore(OrderDto order) {
        return order.store;
    }

    @Nullable
    private static StoreFullDto getStoreOrNull(OrderDto order) {
        return order != null ? order.store : null;
    }

    @Nullable
    private static String getStoreId(StoreFullDto store) {
        return store != null ? store.id : null;
    }

    @Nullable
    private String formatPaymentTo(StoreFullDto store) {
        return store != null ? getContext().getString(R.string.payment_to_label, store.name) : null;
    }

    @Nullable
    private static String getStoreAddress(StoreFullDto store) {
        return store != null ? DateFormatter.formatAddress(store.address) : null;
    }

    @Nullable
    private static String formatExpectedTime(OrderDto order) {
        if (order != null && order.hasExpectedTime()) {
            return DateFormatter.formatTimeInterval(order.expectedTime, order.expectedIntervalInMinutes);
        }
        return null;
    }

    @Nullable
    private static Date getExpectedTime(OrderDto order) {
        if (order != null && order.hasExpectedTime()) {
            return order.expectedTime;
        }
        return null;
    }
    @Nullable
    private static Integer getExpectedIntervalInMinutes(OrderDto order) {
        if (order != null && order.hasExpectedTime()) {
            return order.expectedIntervalInMinutes;
        }
        return null;
    }

    @Nullable
    private static Long getOrderNumber(OrderDto order) {
        return order != null ? order.number : null;
    }

    @Nullable
    private String formatOrderNumber(Long orderNumber) {
        return orderNumber != null ? getContext().getString(R.string.order_number, orderNumber) : null;
    }

    @Nullable
    private static String formatAmount(OrderDto order) {
        return order != null ? DateFormatter.formatPrice(order.amount, order.store) : null;
    }

    @Nullable
    private static String formatDateCreated(OrderDto order) {
        return order != null ? DateFormatter.formatDate(order.dateCreated, false) : null;
    }

    @Nullable
    private static String getStoreImageId(StoreFullDto store) {
        // Assumes tenant is non-null whenever store is.
        if (store != null && store.tenant.image != null) {
            return store.tenant.image.imageId;
        } else {
            return null;
        }
    }

    @Nullable
    private String formatInstrument(@Nullable PaymentInstrument paymentInstrument) {
        return paymentInstrument != null ? paymentInstrument.getDisplayName(getContext()) : null;
    }

    @Nullable
    private static TipsSettingsDto getTipsSettings(@Nullable OrderDto order) {
        // Tips settings are offered only while the order is unpaid; any other status hides them.
        if (order != null && order.paymentStatus == OrderDto.PaymentStatus.UNPAID) {
            return order.store.getTipsSettings();
        } else {
            return null;
        }
    }

    private static void saveProfile(l0_2 savedState, ProfileDto profile) {
        savedState.k("ex_customer_avatar_id", profile.image != null ? profile.image.imageId : null);
        savedState.k("ex_customer_full_name", profile.getFullName());
    }

    /**
     * Intentionally empty; the work happens in saveProfile before this runs.
     */
    private static void onProfileLoaded(ProfileDto profile) {
    }

    public String getOrderId() {
        return savedState.e("order_id");
    }

    public void setOrderId(String orderId) {
        savedState.k("order_id", orderId);
    }

    public z_2<PaymentInstrument> getPaymentInstrumentLive() {
        return savedState.f("extra_payment_instrument", null);
    }

    public z_2<PaymentInstrument> getOldPaymentInstrumentLive() {
        return savedState.f("extra_old_payment_instrument", null);
    }

    public z_2<BigDecimal> getTipsAmountLive() {
        return savedState.f("ex_tips_amount", null);
    }

    public z_2<String> getCustomerAvatarIdLive() {
        return savedState.f("ex_customer_avatar_id", null);
    }

    public z_2<String> getCustomerFullNameLive() {
        return savedState.f("ex_customer_full_name", null);
    }

    public void setWebFormActive(boolean webPaymentInProgress) {
        savedState.k("ex_web_payment_in_progress", webPaymentInProgress);
    }

    public boolean isWebPaymentInProgress() {
        // Absent flag counts as false.
        Boolean wpip = savedState.e("ex_web_payment_in_progress");
        return wpip != null && wpip;
    }

    public Single<OrderDto> loadOrder(boolean useCache, boolean forceRefresh) {
        String orderId = getOrderId();
        // Fails early with OrderNotFoundException for a null or empty id, without contacting the
        // repository.
        if (TextUtils.isEmpty(orderId)) {
            return Single.error(new OrderNotFoundException());
        } else {
            OrderDto order = this.order.e();

            // The cache is only the in-memory order; when none is loaded yet the repository is
            // asked even if useCache is true.
            if (order != null && useCache) {
                return Single.just(order);
            } else {
                // Posts the fetched order to the live value, which can be applied later on the
                // main thread.
                return getApp().getRepositories().getOrderRepository().getOrder(orderId, forceRefresh)
                        .doOnSuccess(this.order::o);
            }
        }
    }

    public Single<StoreFullDto> loadStore(boolean useCache, boolean forceRefresh) {
        return loadOrder(useCache, forceRefresh).map(PaymentDetailsViewModel::getStore);
    }

    public Single<OrderDto> payWithInstrument(PaymentInstrument instrument) {
        // Uses the cached order when present so the update works on the state already shown.
        return loadOrder(true, false)
                .flatMap(order -> createInstrumentPayment(instrument, order))
                .doOnSuccess(createdOrder -> saveOrderWithInstrument(instrument, createdOrder))
                .doOnError(Logger::error);
    }

    public Single<OrderDto> payWithTips(BigDecimal tipsAmount) {
        // Saves the tips amount only after the update succeeds; a failure leaves the previous
        // amount.
        return loadOrder(true, false)
                .flatMap(order -> createTipsPayment(tipsAmount, order))
                .doOnSuccess(createdOrder -> saveOrderWithTips(tipsAmount, createdOrder))
                .doOnError(Logger::error);
    }

    public Single<PaymentInstrument> loadInstruments(boolean acquire) {
        return loadStore(true, false)
                .flatMap(store -> fetchInstruments(acquire, store));
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
