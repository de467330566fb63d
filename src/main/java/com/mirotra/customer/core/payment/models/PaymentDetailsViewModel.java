/*
 * Holds the state of one order's payment screen. The order comes from the order repository and is
 * kept in a private live value. Most display fields are LiveData mapped from that order or from
 * its store, so posting a new order refreshes them together. The order id, the chosen and previous
 * instruments, the tip amount, the customer profile fields and the web-payment flag live in the
 * SavedStateHandle. setOrderId must be called before loadOrder, which otherwise fails with
 * OrderNotFoundException. payWithInstrument and payWithTips reuse the held order, send the update,
 * then post the returned order and save the chosen value.
 */
package com.mirotra.customer.core.payment.models;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;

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

public class PaymentDetailsViewModel extends BaseViewModel {
    private static final String TAG = "PaymentDetailsViewModel";

    /**
     * Starts as null, so every mapper fed by it must accept a null order. loadOrder sets it
     * directly, and the two payment flows post it after an update succeeds.
     */
    private final MutableLiveData<OrderDto> order = new MutableLiveData<>(null);

    /**
     * The store mappings below (storeId, paymentToText, storeAddress, storeImageId) chain from
     * this value, so each of them yields null whenever the order is null.
     */
    public final LiveData<StoreFullDto> store = Transformations.map(order, PaymentDetailsViewModel::getStoreOrNull);
    public final LiveData<String> expectedTimeText = Transformations.map(order, PaymentDetailsViewModel::formatExpectedTime);
    public final LiveData<Date> expectedTime = Transformations.map(order, PaymentDetailsViewModel::getExpectedTime);
    public final LiveData<Integer> expectedIntervalInMinutes = Transformations.map(order, PaymentDetailsViewModel::getExpectedIntervalInMinutes);
    public final LiveData<String> storeId = Transformations.map(store, PaymentDetailsViewModel::getStoreId);
    public final LiveData<String> paymentToText = Transformations.map(store, this::formatPaymentTo);
    public final LiveData<String> storeAddress = Transformations.map(store, PaymentDetailsViewModel::getStoreAddress);
    public final LiveData<Long> orderNumber = Transformations.map(order, PaymentDetailsViewModel::getOrderNumber);
    public final LiveData<String> orderNumberText = Transformations.map(orderNumber, this::formatOrderNumber);
    public final LiveData<String> amountText = Transformations.map(order, PaymentDetailsViewModel::formatAmount);
    public final LiveData<String> dateCreatedText = Transformations.map(order, PaymentDetailsViewModel::formatDateCreated);
    public final LiveData<String> storeImageId = Transformations.map(store, PaymentDetailsViewModel::getStoreImageId);
    /**
     * This is mapped from the saved-state instrument, not from the order. It changes when
     * saveOrderWithInstrument writes a new instrument, even if the order does not change.
     */
    public final LiveData<String> paymentInstrumentText = Transformations.map(getPaymentInstrumentLive(), this::formatInstrument);
    public final LiveData<TipsSettingsDto> tipsSettings = Transformations.map(order, PaymentDetailsViewModel::getTipsSettings);

    public PaymentDetailsViewModel(Application application, SavedStateHandle savedState) {
        super(application, savedState);

        // Fetches the profile with the flag set to true. On success it copies the avatar id and
        // full name into saved state; a failure is only logged.
        getApp().getRepositories().getProfileRepository().getProfile(true)
                .doOnSuccess(profile -> saveProfile(savedState, profile))
                .subscribe(PaymentDetailsViewModel::onProfileLoaded, Logger::error);
    }

    private Single<OrderDto> createInstrumentPayment(PaymentInstrument paymentInstrument, OrderDto orderDto) {
        // A null instrument falls through to the update branch, which sends null as the new
        // instrument.
        if (paymentInstrument != null && paymentInstrument.paymentType == OrderDto.PaymentType.MOBILE) {
            // Mobile payments leave the order as is and remember its previous instrument
            savedState.set("extra_old_payment_instrument", orderDto.paymentInstrument);

            // No request is made here. The caller still posts this unchanged order and saves the
            // new instrument as the current one.
            return Single.just(orderDto);
        } else {
            // Keeps the order's change-from value and resends the tip currently held in saved
            // state, so a tip chosen earlier is not lost when the instrument changes.
            return getApp().getRepositories().getOrderRepository().updatePayment(orderDto.orderId, paymentInstrument, orderDto.changeFrom, getTipsAmountLive().getValue());
        }
    }

    private Single<OrderDto> createTipsPayment(BigDecimal tipsAmount, OrderDto orderDto) {
        // This is the counterpart of the update branch above. The order keeps its current
        // instrument and change-from value, and only the tip amount is replaced.
        return getApp().getRepositories().getOrderRepository().updatePayment(orderDto.orderId, orderDto.paymentInstrument, orderDto.changeFrom, tipsAmount);
    }

    // Prefers the instrument marked as default, else the first one; a new mobile instrument is created only when asked to
    private static PaymentInstrument pickDefaultInstrument(StoreFullDto store, boolean acquire, List<PaymentInstrument> storeInstruments) {
        // Returns null for a store without the mobile payment type, or for one whose processor
        // settings disable mobile payment.
        if (store.hasPaymentType(OrderDto.PaymentType.MOBILE) && !store.getPaymentProcessor().settings.mobilePaymentDisabled) {
            // When there are no cards, acquire set to true yields a fresh mobile instrument for
            // the store's processor type, and acquire set to false yields null.
            if (storeInstruments == null || storeInstruments.isEmpty()) {
                if (acquire) {
                    return PaymentInstrument.create(OrderDto.PaymentType.MOBILE, store.paymentProcessorType);
                }
            } else {
                PaymentInstrument defaultInstrument = null;

                // The first flagged instrument wins. For example, [A, B(default), C(default)]
                // gives B, and [A, B] with neither flagged gives A.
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

    private void saveOrderWithInstrument(PaymentInstrument instrument, OrderDto orderDto) {
        // The order is posted, so its mapped fields update on a later main-thread pass, while the
        // instrument key below is written immediately.
        order.postValue(orderDto);
        savedState.set("extra_payment_instrument", instrument);
    }

    private void saveOrderWithTips(BigDecimal tipsAmount, OrderDto orderDto) {
        order.postValue(orderDto);
        // getTipsAmountLive reads this same key, and createInstrumentPayment reads it back, so the
        // two names must change together.
        savedState.set("ex_tips_amount", tipsAmount);
    }


    private static Single<PaymentInstrument> fetchInstruments(boolean acquire, StoreFullDto store) {
        // The card list from the store's processor is reduced to a single instrument, which can be
        // null. Callers of loadInstruments must therefore handle a null emission.
        return store.getPaymentProcessor().loadCards(store).map(storeInstruments -> pickDefaultInstrument(store, acquire, storeInstruments));
    }


    private static StoreFullDto getStore(OrderDto order) {
        // This is reached only through loadStore after loadOrder has produced an order.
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
        // Inserts the store name into the payment_to_label string resource.
        return store != null ? getContext().getString(R.string.payment_to_label, store.name) : null;
    }

    @Nullable
    private static String getStoreAddress(StoreFullDto store) {
        return store != null ? DateFormatter.formatAddress(store.address) : null;
    }

    @Nullable
    private static String formatExpectedTime(OrderDto order) {
        // All three expected-time mappers share this guard, so the time, the interval and the text
        // are either all present or all null for a given order.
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
        // Inserts the number into the order_number string resource. This is fed by the orderNumber
        // mapping, so it is null whenever the order is null.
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
        // Only the image is checked for null; the tenant of a non-null store is read directly.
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
        // Tips settings are exposed only while the order is unpaid; for any other payment status
        // this field becomes null.
        if (order != null && order.paymentStatus == OrderDto.PaymentStatus.UNPAID) {
            return order.store.getTipsSettings();
        } else {
            return null;
        }
    }

    private static void saveProfile(SavedStateHandle savedState, ProfileDto profile) {
        // A profile without an image stores a null avatar id. getCustomerAvatarIdLive and
        // getCustomerFullNameLive observe these two keys.
        savedState.set("ex_customer_avatar_id", profile.image != null ? profile.image.imageId : null);
        savedState.set("ex_customer_full_name", profile.getFullName());
    }

    private static void onProfileLoaded(ProfileDto profile) {
    }

    public String getOrderId() {
        // loadOrder fails with OrderNotFoundException while this is null or empty.
        return savedState.get("order_id");
    }

    public void setOrderId(String orderId) {
        savedState.set("order_id", orderId);
    }

    public LiveData<PaymentInstrument> getPaymentInstrumentLive() {
        return savedState.getLiveData("extra_payment_instrument", null);
    }

    public LiveData<PaymentInstrument> getOldPaymentInstrumentLive() {
        // Only the mobile branch of createInstrumentPayment writes this key, storing the
        // instrument the order had before the switch.
        return savedState.getLiveData("extra_old_payment_instrument", null);
    }

    public LiveData<BigDecimal> getTipsAmountLive() {
        return savedState.getLiveData("ex_tips_amount", null);
    }

    public LiveData<String> getCustomerAvatarIdLive() {
        return savedState.getLiveData("ex_customer_avatar_id", null);
    }

    public LiveData<String> getCustomerFullNameLive() {
        return savedState.getLiveData("ex_customer_full_name", null);
    }

    public void setWebFormActive(boolean webPaymentInProgress) {
        savedState.set("ex_web_payment_in_progress", webPaymentInProgress);
    }

    public boolean isWebPaymentInProgress() {
        // A missing flag counts as false, so a fresh state reports no web payment in progress.
        Boolean wpip = savedState.get("ex_web_payment_in_progress");
        return wpip != null && wpip;
    }

    public Single<OrderDto> loadOrder(boolean useCache, boolean forceRefresh) {
        String orderId = getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            return Single.error(new OrderNotFoundException());
        } else {
            // For example, loadOrder(true, false) with an order already held returns that order
            // without a request. loadOrder(false, true) asks the repository, passes forceRefresh
            // through and replaces the held order.
            OrderDto order = this.order.getValue();

            if (order != null && useCache) {
                return Single.just(order);
            } else {
                // The fetched order replaces the held one before it is passed on, so all
                // order-based mappings refresh.
                return getApp().getRepositories().getOrderRepository().getOrder(orderId, forceRefresh)
                        .doOnSuccess(this.order::setValue);
            }
        }
    }

    public Single<StoreFullDto> loadStore(boolean useCache, boolean forceRefresh) {
        // Because this goes through loadOrder, it shares the empty-id error and the cache rule.
        return loadOrder(useCache, forceRefresh).map(PaymentDetailsViewModel::getStore);
    }

    public Single<OrderDto> payWithInstrument(PaymentInstrument instrument) {
        // Uses the held order when one exists. On success it posts the returned order and saves
        // the instrument; errors are logged and still reach the subscriber.
        return loadOrder(true, false)
                .flatMap(order -> createInstrumentPayment(instrument, order))
                .doOnSuccess(createdOrder -> saveOrderWithInstrument(instrument, createdOrder))
                .doOnError(Logger::error);
    }

    public Single<OrderDto> payWithTips(BigDecimal tipsAmount) {
        // Follows the same flow as payWithInstrument, but saves the tip amount and leaves the
        // order's instrument unchanged.
        return loadOrder(true, false)
                .flatMap(order -> createTipsPayment(tipsAmount, order))
                .doOnSuccess(createdOrder -> saveOrderWithTips(tipsAmount, createdOrder))
                .doOnError(Logger::error);
    }

    public Single<PaymentInstrument> loadInstruments(boolean acquire) {
        // Emits the store's preferred card, or null. With acquire set to true, a mobile-enabled
        // store with no cards gets a new mobile instrument.
        return loadStore(true, false)
                .flatMap(store -> fetchInstruments(acquire, store));
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
