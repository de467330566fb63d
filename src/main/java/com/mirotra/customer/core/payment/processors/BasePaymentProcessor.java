/*
 * Runs the payment steps that all processor kinds share and leaves each gateway call to an
 * abstract hook that a subclass supplies. The form, stand-alone and new-instrument entry points
 * refuse to run unless getPaymentFlow returns the flow they serve, and most entry points also
 * reject missing ids. Each step chains a hook result with updates to a per-processor
 * PaymentStorage keyed by a processor hash. A failed order payment triggers cancelOrderPayment.
 * Instrument lists loaded for a store are merged with storage and cached into it, and storage is
 * read back when loading fails.
 */
package com.mirotra.customer.core.payment.processors;

import async.AsyncResult;

import android.text.TextUtils;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DialogUtils;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.common.network.errors.NetworkError;
import com.mirotra.customer.core.common.network.errors.PosError;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.utils.CollectionUtils;
import com.mirotra.customer.core.common.utils.ResourceUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.InstrumentData;
import com.mirotra.customer.core.payment.storages.PaymentStorage;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePaymentProcessor {
    private final static String TAG = "BasePaymentProcessor";
    public final PaymentProcessorType type;
    public final capabilities.PaymentCapabilities capabilities;
    /**
     * Created in the constructor, so each processor keeps its own PaymentStorage; every instrument
     * read and write here goes through it with a processor hash as the key.
     */
    protected PaymentStorage storage;

    public BasePaymentProcessor(capabilities.PaymentCapabilities capabilities, PaymentProcessorType type) {
        this.capabilities = capabilities;
        this.type = type;
        this.storage = new PaymentStorage();
    }

    public List<PaymentInstrument> getInstruments(String paymentProcessorHash) {
        return storage.getInstruments(paymentProcessorHash);
    }

    public AsyncResult payWithNewInstrument(String orderId, String storeId, String amount, InstrumentData data, String paymentProcessorHash) {
        // Only the AFTER_PAYMENT flow pays with a fresh instrument; any other flow gets a
        // NotSupportedException error before the arguments are checked.
        if (getPaymentFlow() != PaymentFlow.AFTER_PAYMENT) {
            return AsyncResult.error(new NotSupportedException("payment with new binding not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId) || TextUtils.isEmpty(paymentProcessorHash) || data == null) {
            return AsyncResult.error(new IllegalArgumentException("payOrderWithNewInstrument missing arguments"));
        }
        Logger.info(TAG, "payOrderWithNewInstrument: orderId: " + orderId);
        // A null or empty amount becomes zero, and "12.50" becomes 12.50. Text that is not a
        // number makes the BigDecimal constructor throw NumberFormatException directly instead of
        // returning an error result.
        BigDecimal rAmount = TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount);
        // The instrument is saved only after payOrder succeeds and completeOrderPayment then
        // succeeds; if payOrder fails, cancelOrderPayment is fired and its outcome is only logged.
        return payOrder(orderId, storeId, rAmount, data)
                .doOnError((error) -> cancelFailedPayment(orderId, storeId, (Throwable) error))
                .flatMap((result) -> requestInstrumentBinding(orderId, storeId, paymentProcessorHash, (PaymentInstrument) result));
    }

    /**
     * Has no flow check, so the flow rule rests entirely on the subclass's createRecurringPayment.
     */
    public AsyncResult recurringPay(String orderId, String storeId, String amount, PaymentInstrument instrument, String paymentProcessorHash) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return AsyncResult.error(new IllegalArgumentException("recurringPayOrder missing orderId or storeId"));
        }
        if (TextUtils.isEmpty(paymentProcessorHash) || instrument == null) {
            return AsyncResult.error(new IllegalArgumentException("recurringPayOrder missing instrument or processorHash"));
        }
        Logger.info(TAG, "recurringPayOrder: orderId: " + orderId + " PI: " + instrument);
        // Same parsing as in payWithNewInstrument: empty gives zero, and non-numeric text throws.
        BigDecimal rAmount = TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount);
        // On success the stored instrument is updated under the hash; on failure
        // cancelOrderPayment is fired and an alert is shown if the error carries a message.
        return createRecurringPayment(orderId, storeId, rAmount, instrument)
                .doOnSuccess((result) -> clearInstrumentHash(instrument, paymentProcessorHash, (PosBaseResponse) result))
                .doOnError((error) -> showPaymentError(orderId, storeId, (Throwable) error));
    }

    public AsyncResult storeInstrumentLazily(PaymentInstrument instrument, String paymentProcessorHash) {
        // The save is wrapped in a callable, so storage is written when the result runs, not when
        // this method is called. The same instrument object is emitted afterwards.
        return AsyncResult.fromCallable(() -> storeInstrumentAndGet(instrument, paymentProcessorHash));
    }

    public AsyncResult startPaymentForm(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument) {
        // Form payment is available only when the flow is WEB_FORM.
        if (getPaymentFlow() != PaymentFlow.WEB_FORM) {
            return AsyncResult.error(new NotSupportedException("form payment not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return AsyncResult.error(new IllegalArgumentException("startPaymentForm missing orderId or storeId"));
        }
        Logger.info(TAG, "startPaymentForm: orderId: " + orderId);
        // A null amount is sent to the hook as zero, while the instrument is passed through even
        // when it is null.
        return createPaymentForm(orderId, storeId, amount == null ? BigDecimal.ZERO : amount, instrument);
    }

    public AsyncResult createStandaloneInstrument(InstrumentData instrumentData, String storeId, String paymentProcessorHash) {
        if (getPaymentFlow() != PaymentFlow.STAND_ALONE) {
            return AsyncResult.error(new NotSupportedException("creating standalone instruments are not supported"));
        }

        // The hook's result is cast to PaymentInstrument and saved under the given hash only when
        // creation succeeds.
        return createInstrument(instrumentData, storeId)
                .doOnSuccess((res) -> storeInstrument(paymentProcessorHash, (PaymentInstrument) res));
    }

    public AsyncResult activateInstrument(PaymentInstrument instrument, String storeId, String paymentProcessorHash) {
        // When binding succeeds, the local copy of the instrument is removed. A
        // NotSupportedException from binding is also turned into success after the same removal,
        // and other errors pass through unchanged.
        return bindInstrument(instrument, storeId)
                .doOnSuccess((result) -> deleteInstrument(instrument, paymentProcessorHash, (PosBaseResponse) result))
                .onErrorResumeNext((error) -> handleBindError(instrument, paymentProcessorHash, (Throwable) error));
    }

    public AsyncResult finishPaymentForm(String orderId, String storeId, PaymentInstrument instrument) {
        // Same WEB_FORM gate as startPaymentForm, so a processor can't finish a form it could not
        // start.
        if (getPaymentFlow() != PaymentFlow.WEB_FORM) {
            return AsyncResult.error(new NotSupportedException("form payment not supported"));
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(storeId)) {
            return AsyncResult.error(new IllegalArgumentException("finishPaymentForm missing orderId or storeId"));
        }
        Logger.info(TAG, "finishPaymentForm: orderId: " + orderId);
        return completePaymentForm(orderId, storeId, instrument);
    }

    public PaymentInstrument getInstrument(String token) {
        return storage.getInstrument(token);
    }

    public AsyncResult loadMobileInstruments(StoreFullDto store) {
        // A null store, or one without the MOBILE payment type, yields an empty list and never
        // touches storage.
        if (store != null && store.hasPaymentType(OrderDto.PaymentType.MOBILE)) {
            return loadStoreInstruments(store.id)
                    .map((instruments) -> mergeDefaultInstruments(store, (List<PaymentInstrument>) instruments))
                    .doOnSuccess((instruments) -> cacheInstruments(store, (List<PaymentInstrument>) instruments))
                    .onErrorResumeNext((error) -> loadCachedInstruments(store, (Throwable) error));
        }
        return AsyncResult.just(new ArrayList<>());
    }

    private void storeInstrument(String paymentProcessorHash, PaymentInstrument instrument) {
        storage.saveInstrument(instrument, paymentProcessorHash);
    }

    private void deleteInstrument(PaymentInstrument instrument, String paymentProcessorHash, PosBaseResponse response) {
        storage.removeInstrument(instrument.getId(), paymentProcessorHash);
    }

    // Falls back to the locally cached instruments when loading fails
    private AsyncResult loadCachedInstruments(final StoreFullDto store, Throwable error) {
        // The error is discarded; the result is whatever storage holds under the store's processor
        // hash, which may be stale.
        return AsyncResult.just(storage.getInstruments(store.paymentProcessorHash));
    }

    private void cacheInstruments(StoreFullDto store, List<PaymentInstrument> instruments) {
        storage.saveInstruments(instruments, store.paymentProcessorHash);
    }

    // Keeps the default flag of instruments already known locally
    private List<PaymentInstrument> mergeDefaultInstruments(StoreFullDto store, List<PaymentInstrument> instruments) {
        // A null or empty list is returned unchanged. Otherwise each loaded instrument is changed
        // in place when storage has one with the same id.
        if (instruments != null && !instruments.isEmpty()) {
            for (PaymentInstrument instrument : instruments) {
                PaymentInstrument cachedInstrument = storage.findInstrument(store.paymentProcessorHash, instrument.getId());
                if (cachedInstrument != null) {
                    instrument.isDefault = cachedInstrument.isDefault;
                }
            }
        }
        return instruments;
    }

    private AsyncResult requestInstrumentBinding(String orderId, String storeId, String paymentProcessorHash, PaymentInstrument instrument) {
        // The third argument is passed as null. The instrument from payOrder is saved only if this
        // completion call succeeds.
        return Application.getComponent().getPaymentRepository().completeOrderPayment(orderId, storeId, null)
                .doOnSuccess((result) -> saveInstrumentOnSuccess(instrument, paymentProcessorHash, (PosBaseResponse) result));
    }

    private void saveInstrumentOnSuccess(PaymentInstrument instrument, String paymentProcessorHash, PosBaseResponse result) {
        storage.saveInstrument(instrument, paymentProcessorHash);
    }

    private void cancelFailedPayment(String orderId, String storeId, Throwable error) {
        // Cancellation runs on its own subscription: its success is ignored and its failure is
        // only logged, while the original payment error continues down the chain.
        cancelOrderPayment(orderId, storeId)
                .subscribe((success) -> ignoreResponse((PosBaseResponse) success), (fail) -> {
                    Logger.error(fail);
                });
    }

    /**
     * A no-op success handler, so a cancel response is taken but not used.
     */
    private static void ignoreResponse(PosBaseResponse response) {
    }

    private void clearInstrumentHash(PaymentInstrument instrument, String paymentProcessorHash, PosBaseResponse response) {
        // Passes the instrument id and hash to storage.updateInstrument; the server response is
        // not used.
        storage.updateInstrument(instrument.getId(), paymentProcessorHash);
    }

    private void showPaymentError(String orderId, String storeId, Throwable error) {
        // The cancel request goes out before any alert is shown and is not awaited.
        cancelOrderPayment(orderId, storeId)
                .subscribe((success) -> ignoreResponse((PosBaseResponse) success), (fail) -> {
                    Logger.error(fail);
                });

        // Only a PosErrorContainer yields text; any other error gives an empty string, and then no
        // alert appears.
        String errMsg = getErrorMessage(error);
        if (!CollectionUtils.isEmpty(errMsg)) {
            // The alert is attached to whichever activity the Application reports as current at
            // the moment of failure.
            DialogUtils.showAlert(Application.getInstance().getCurrentActivity(), ResourceUtils.getString(R.string.payment_failed_title), errMsg);
        }
    }

    private PaymentInstrument storeInstrumentAndGet(PaymentInstrument instrument, String paymentProcessorHash) throws Exception {
        storage.saveInstrument(instrument, paymentProcessorHash);
        return instrument;
    }

    private String getErrorMessage(Throwable error) {
        if (error instanceof NetworkError) {
            NetworkError netError = (NetworkError) error;
            if (netError instanceof PosErrorContainer) {
                PosErrorContainer posErrorContainer = (PosErrorContainer) netError;
                // The first PosError with a non-empty message wins. For example, message
                // "Declined" with code 51 gives "Declined " followed by the formatted error_code
                // string for 51, and later errors are skipped.
                for (PosError posError : posErrorContainer.getErrors()) {
                    if (!CollectionUtils.isEmpty(posError.message)) {
                        return posError.message + " " + ResourceUtils.formatString(R.string.error_code, posError.code);
                    }
                }
            }
        }
        return "";
    }

    // An unsupported operation still drops the local copy and counts as success
    private AsyncResult handleBindError(PaymentInstrument instrument, String paymentProcessorHash, Throwable error) {
        // Only NotSupportedException is absorbed; every other binding error is re-emitted so the
        // caller sees it.
        if (error instanceof NotSupportedException) {
            storage.removeInstrument(instrument.getId(), paymentProcessorHash);
            return AsyncResult.just(new PosBaseResponse());
        }
        return AsyncResult.error(error);
    }

    /**
     * The card the web form saved, read from the return URL's bindingId (and maskedPan) parameters; null when the
     * form saved none.
     */
    public PaymentInstrument parsePaymentInstrument(String url, String pageHtml) {
        android.net.Uri uri = android.net.Uri.parse(url);
        // Uri.getQueryParameter gives null for an absent parameter. A URL ending
        // "?bindingId=abc&maskedPan=xx" yields an instrument with id "abc" and alias "xx"; without
        // maskedPan the alias is null.
        String bindingId = uri.getQueryParameter("bindingId");
        if (TextUtils.isEmpty(bindingId)) {
            return null;
        }
        PaymentInstrument instrument = new PaymentInstrument(bindingId);
        // Parsed instruments are always marked MOBILE and tagged with this processor's type.
        instrument.paymentType = OrderDto.PaymentType.MOBILE;
        instrument.processorType = type;
        instrument.alias = uri.getQueryParameter("maskedPan");
        return instrument;
    }

    public abstract String getName();

    /**
     * Decides which entry points above are allowed: WEB_FORM for the form pair, STAND_ALONE for
     * createStandaloneInstrument, AFTER_PAYMENT for payWithNewInstrument.
     */
    public abstract PaymentFlow getPaymentFlow();

    protected abstract AsyncResult createRecurringPayment(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument);

    protected abstract AsyncResult createPaymentForm(String orderId, String storeId, BigDecimal amount, PaymentInstrument instrument);

    /**
     * Its success value must be a PaymentInstrument, since payWithNewInstrument casts it before
     * completing the order.
     */
    protected abstract AsyncResult payOrder(String orderId, String storeId, BigDecimal amount, InstrumentData data);

    /**
     * By default this goes through the application's payment repository; subclasses may override
     * it.
     */
    public AsyncResult cancelOrderPayment(final String orderId, final String storeId) {
        return Application.getComponent().getPaymentRepository().cancelOrderPayment(orderId, storeId);
    }

    protected abstract AsyncResult createInstrument(InstrumentData instrumentData, String storeId);

    protected abstract AsyncResult bindInstrument(PaymentInstrument instrument, String storeId);

    /**
     * Must emit a List of PaymentInstrument, as the merge and cache steps cast it to one.
     */
    protected abstract AsyncResult loadStoreInstruments(String storeId);

    public abstract PaymentInstrument findInstrument(final String token, String instrumentId);

    protected abstract AsyncResult completePaymentForm(String orderId, String storeId, PaymentInstrument instrument);

    public enum PaymentFlow {
        /**
         * The raw values run from 0 for NONE to 3 for AFTER_PAYMENT, in declaration order.
         */
        NONE(0), WEB_FORM(1), STAND_ALONE(2), AFTER_PAYMENT(3);
        public final int rawValue;

        PaymentFlow(int rawValue) {
            this.rawValue = rawValue;
        }
    }

}
