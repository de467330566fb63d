/*
 * Runs the online payment screen for an order, in one of two modes chosen by the "sbp" argument.
 * In onViewCreated the shared PaymentDetailsViewModel loads the order. applyOrder records its ids
 * and processor and registers for order-status pushes, and buildPaymentRequest gets a
 * PaymentWebForm from either the SbpProcessor or the store's processor. In SBP mode the form URL
 * opens in an external activity and SbpProcessor reports the outcome; otherwise the form loads in
 * an embedded WebView whose client watches page starts for the return URL, then finishes the
 * payment and stores the instrument. Outcomes go to the host activity's PaymentPresenter, and a
 * PAID status push also completes the payment.
 */
package com.mirotra.customer.core.payment.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import databinding.PaymentFBinding;

import com.google.gson.JsonSyntaxException;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher;
import com.mirotra.customer.core.common.helpers.ActivityUtils;
import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.common.utils.CertificateUtils;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.push.payloads.OrderStatusChangedPayload;
import com.mirotra.customer.core.payment.errors.WebFormPaymentException;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentWebForm;
import com.mirotra.customer.core.payment.processors.SbpProcessor;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import errors.ErrorHandler;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import rx.Single;

/**
 * Registered as an order-status listener under the order id in applyOrder and removed in onDetach.
 */
public class OnlinePaymentFragment extends BaseFragment implements PushRegistry.OrderStatusListener {
    private static final String LOG_TAG = "OnlinePaymentFragment";
    TextView errorLabel;
    TextView subtitleLabel;
    ViewStateSwitcher pageController;
    /**
     * Store's processor hash from applyOrder, passed along when the parsed payment instrument is
     * stored.
     */
    private String processorHash;
    private String orderId;
    private BasePaymentProcessor paymentProcessor;
    private SbpProcessor sbpProcessor;
    private String storeId;
    private PaymentDetailsViewModel paymentViewModel;
    /**
     * Filled by the JavaScript bridge and read in onUrlRedirect, where a Geidea instrument is
     * rebuilt from it.
     */
    private String processorTransactionId;
    /**
     * Return URL of the current web form; nulled on every finishing path so later page starts
     * cannot finish the payment a second time.
     */
    private String redirectUrl;
    /**
     * Reset from form.usePost in showWebForm; while true, onUrlRedirect skips the next page start
     * without checking it.
     */
    private boolean ignoreFirstRedirect = true;
    private PaymentFBinding binding;
    private boolean isSbp = false;
    /**
     * Becomes true at the first pause, so the processor is resumed only after the fragment has
     * been paused at least once, as when the external payment app takes the foreground.
     */
    private boolean sbpStarted = false;

    @Override
    protected String getFragmentTag() {
        return LOG_TAG;
    }

    @Override
    protected void bindViews(View baseView) {
        errorLabel = (TextView) findView(R.id.error_label);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        redirectUrl = null;
        PushRegistry.getInstance().removeListener(orderId, this);

        binding.webView.destroy();
    }

    /**
     * Invoked from the cancel button. Success is reported through showError with a fixed message,
     * a cancel callback closes the payment, and errors are shown as they are.
     */
    private void cancelPayment() {
        sbpProcessor.cancelPayment(requireContext(), orderId, storeId, new SbpProcessor.SbpCallback() {
            @Override
            public void onSuccess() {
                getPaymentPresenter().showError("Payment successfully cancelled.");
            }

            @Override
            public void onCancel() {
                onPaymentCancelled();
            }

            @Override
            public void onError(String message) {
                getPaymentPresenter().showError(message);
            }
        });
    }

    /**
     * Started after the external payment URL is opened. Success completes the payment, cancel
     * closes it, and errors are shown only while an activity is attached.
     */
    private void watchPayment() {
        sbpProcessor.watchPaymentStatus(orderId, storeId, new SbpProcessor.SbpCallback() {
            @Override
            public void onSuccess() {
                getPaymentPresenter().onPaymentCompleted();
            }

            @Override
            public void onCancel() {
                onPaymentCancelled();
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    getPaymentPresenter().showError(message);
                }
            }
        });
    }

    private boolean onUrlRedirect(String url, String pageHtml) {
        if (ignoreFirstRedirect) {
            ignoreFirstRedirect = false;
            return false;
        } else if (!TextUtils.isEmpty(redirectUrl) && url.contains(redirectUrl)) {
            Logger.info("Redirect: " + redirectUrl);

            // Cleared before anything else so a second start of the same URL takes the else
            // branch.
            redirectUrl = null;
            pageController.reset();
            pageController.showLoading();
            // Parsed from the redirect URL and from the HTML captured at the previous
            // onPageFinished, which can still be null if no page has finished yet.
            PaymentInstrument paymentInstrument = this.paymentProcessor.parsePaymentInstrument(url, pageHtml);
            if (paymentInstrument != null) {
                // For Geidea the parsed instrument is replaced by one built from the transaction
                // id the page posted through the JavaScript bridge.
                if (paymentInstrument.processorType == PaymentProcessorType.GEIDEA) {
                    paymentInstrument = PaymentInstrument.fromTransactionId(processorTransactionId);
                }
                // Storing runs on its own subscription and only logs failures, so it neither
                // delays nor blocks finishing the form.
                paymentProcessor.storeInstrumentLazily(paymentInstrument, processorHash)
                        .subscribe(instrument -> logSavedInstrument((PaymentInstrument) instrument),
                                err -> Logger.logException(err));
            }
            // Runs even when no instrument was parsed, in which case null is passed on.
            paymentProcessor.finishPaymentForm(orderId, storeId, paymentInstrument)
                    .subscribe(onPaymentResult -> onPaymentFinished((PosBaseResponse) onPaymentResult),
                            err -> onPaymentError(err));

            return true;
        } else {
            // Any other page start whose URL contains this path ends the flow with an error while
            // the return URL is left unmatched.
            if (url.contains("/paymentFailure/")) {
                showPaymentError("Payment failure");
            }

            return false;
        }
    }

    /**
     * Casts the host activity, which must implement host.PaymentHost; callers that may run after
     * detach check getActivity() first.
     */
    private PaymentPresenter getPaymentPresenter() {
        return ((host.PaymentHost) getActivity()).getPaymentPresenter();
    }

    private static void logSavedInstrument(PaymentInstrument paymentInstrument) {
        Logger.info("saved");
    }

    /**
     * The response body is not inspected; reaching this callback counts as success.
     */
    private void onPaymentFinished(PosBaseResponse response) {
        Logger.info("FinishPaymentForm extraOrderId: " + orderId);

        paymentViewModel.setWebFormActive(false);
        if (getActivity() != null) {
            getPaymentPresenter().onPaymentCompleted();
        }
    }

    /**
     * Server errors carried in PosErrorContainer keep their own message; everything else goes
     * through ErrorHandler to get a user-readable one.
     */
    private void onPaymentError(Throwable err) {
        if (err instanceof PosErrorContainer) {
            showPaymentError(((PosErrorContainer) err).getLocalizedMessage());
        } else {
            showPaymentError(ErrorHandler.parse(err, requireContext()).getMessage());
        }
    }

    /**
     * Added only in SBP mode. It pauses the SbpProcessor on every pause and resumes it on every
     * resume after the first pause.
     */
    private class SbpLifecycleObserver implements androidx.lifecycle.DefaultLifecycleObserver {

        @Override
        public void onResume(LifecycleOwner owner) {
            if (sbpStarted) {
                sbpProcessor.resume();
            }
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            sbpStarted = true;
            sbpProcessor.pause();
        }
    }

    private void onCancelClicked(View view) {
        cancelPayment();
    }

    /**
     * In SBP mode paymentProcessor stays unset because the SBP path never reaches showWebForm or
     * onUrlRedirect.
     */
    private void applyOrder(OrderDto order) {
        orderId = order.orderId;
        storeId = order.store.id;
        if (!isSbp) {
            paymentProcessor = order.store.getPaymentProcessor();
        }
        processorHash = order.store.paymentProcessorHash;
        PushRegistry.getInstance().addListener(orderId, this);
    }

    /**
     * The total comes from the presenter for this order id, and the instrument is whatever the
     * view model currently holds, possibly null. The web-form branch adapts the processor's result
     * with toSingle so both branches feed one subscriber.
     */
    private Single<PaymentWebForm> buildPaymentRequest(OrderDto order) {
        BigDecimal orderTotal = getPaymentPresenter().getOrderTotal(order.orderId);
        PaymentInstrument paymentInstrument = paymentViewModel.getPaymentInstrumentLive().getValue();
        if (isSbp) {
            return sbpProcessor.createPayment(orderId, storeId, orderTotal, paymentInstrument);
        } else {
            return order.store.getPaymentProcessor().startPaymentForm(orderId, storeId, orderTotal, paymentInstrument).toSingle();
        }
    }

    private void onOrderError(Throwable error) {
        Logger.logException(error);

        onPaymentError(error);
    }

    public static OnlinePaymentFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.payment_f);

        OnlinePaymentFragment fragment = new OnlinePaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * newInstance leaves "sbp" out, so onViewCreated reads false for it; this factory sets it
     * explicitly.
     */
    public static OnlinePaymentFragment newSbpInstance(Boolean sbp) {
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.payment_f);
        args.putBoolean("sbp", sbp);

        OnlinePaymentFragment fragment = new OnlinePaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shares its reset steps with showPaymentError: the web-form flag goes off and the return URL
     * is dropped before the presenter is told.
     */
    private void onPaymentCancelled() {
        paymentViewModel.setWebFormActive(false);
        redirectUrl = null;

        Logger.error(LOG_TAG, " User cancel operation");
        if (getActivity() != null) {
            getPaymentPresenter().closePayment(null);
        }
    }

    private void showPaymentError(String error) {
        paymentViewModel.setWebFormActive(false);
        redirectUrl = null;

        Logger.error(LOG_TAG, " Error: " + error);
        if (getActivity() != null) {
            getPaymentPresenter().showError(error);
        }
    }

    /**
     * On an empty URL the loading view stays up and the error goes to the presenter; otherwise
     * status callbacks start right after the external activity is launched.
     */
    private void openPaymentUrl(PaymentWebForm form) {

        pageController.showLoading();
        if (form.url != null && !form.url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(form.url)));
            watchPayment();
        } else {
            showPaymentError("Payment URL is empty");
        }

    }

    /**
     * Runs only outside SBP mode. A processor whose flow is not WEB_FORM is logged as an exception
     * but the form is still shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showWebForm(PaymentWebForm form) {
        paymentViewModel.setWebFormActive(true);
        if (paymentProcessor.getPaymentFlow() != BasePaymentProcessor.PaymentFlow.WEB_FORM) {
            Logger.logException(new NotSupportedException("Showed payment webform for processor that not supported such payment"));
        }

        redirectUrl = form.returnUrl;
        // For a POST form the first page start is the POST to form.url itself, which must not be
        // read as the return redirect.
        ignoreFirstRedirect = form.usePost;

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        binding.webView.setWebViewClient(new PaymentWebViewClient());

        // Page scripts reach the GeideaJsBridge methods as window.Android.
        binding.webView.addJavascriptInterface(new GeideaJsBridge(getContext()), "Android");
        binding.webView.clearCache(true);

        // Empty data loads the URL directly. POST forms send the data as the body, encoded with
        // the platform default charset. Otherwise the data is rendered as HTML with form.url as
        // its base URL.
        if (TextUtils.isEmpty(form.data)) {
            binding.webView.loadUrl(form.url);
        } else {
            if (form.usePost && form.data != null) {
                binding.webView.postUrl(form.url, form.data.getBytes());
            } else {
                binding.webView.loadDataWithBaseURL(form.url, form.data, null, null, null);
            }
        }
    }

    /**
     * pageHtml holds the last captured page source for onUrlRedirect, and pageLoaded turns true
     * once a return redirect has been handled.
     */
    class PaymentWebViewClient extends android.webkit.WebViewClient {
        private String pageHtml;
        private boolean pageLoaded;
        private boolean networkErrorShown = false;

        private boolean isBadRequest(int errorCode) {
            return errorCode == 400;
        }

        private void storeHtml(String html) {
            pageHtml = html;
        }

        private void onRetryClicked(DialogInterface dialog, int which) {
            networkErrorShown = false;
            binding.webView.clearCache(true);
            binding.webView.reload();
        }

        private void onRetryDeclined(String error, DialogInterface dialog, int which) {
            Logger.logException(new WebFormPaymentException(error));
            showPaymentError(getString(R.string.network_error, error));
        }

        private void cancelSslError(SslErrorHandler handler, int sslErrorText) {
            handler.cancel();
            showPaymentError(getString(sslErrorText));
        }

        /**
         * evaluateJavascript delivers the result asynchronously as a JSON-encoded string. PAYNT
         * forms keep the loading view until the page calls onPayntPaymentFormInitialized on the
         * bridge.
         */
        @Override
        public void onPageFinished(final WebView webView, String url) {
            Logger.debug(LOG_TAG, "onPageFinished " + url);

            if (!pageLoaded) {
                webView.evaluateJavascript(
                        "document.documentElement.outerHTML.toString()",
                        (html) -> storeHtml(html));

                if (paymentProcessor.type != PaymentProcessorType.PAYNT) {
                    pageController.showContent();
                }
            }
        }

        /**
         * The HTML passed here belongs to the page that finished before this start.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug(LOG_TAG, "onPageStarted " + url);
            if (onUrlRedirect(url, pageHtml)) {
                pageLoaded = true;
            }
        }

        /**
         * Only connection-aborted and internet-disconnected descriptions open the retry dialog.
         * networkErrorShown blocks further dialogs until Retry resets it. Declining ends the flow
         * with the saved description.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.warn(LOG_TAG, "onReceivedError error from URL: " + request.getUrl().toString());
            String errorMessage;
            if (error != null) {
                errorMessage = error.getDescription() != null ? error.getDescription().toString() : "Unknown web error";
                Logger.warn(LOG_TAG, "onReceivedError error: " + error.getDescription());
            } else {
                errorMessage = "";
            }
            if (networkErrorShown) {
                return;
            }
            if (error != null && (error.getDescription().toString().contains("ERR_CONNECTION_ABORTED") || error.getDescription().toString().contains("ERR_INTERNET_DISCONNECTED"))) {
                networkErrorShown = true;
                binding.webView.stopLoading();
                ActivityUtils.showNetworkErrorDialog(requireContext(), getString(R.string.network_error_message), getString(R.string.please_check_network_connection),
                        (dialog, which) -> onRetryClicked(dialog, which),
                        (dialog, which) -> onRetryDeclined(errorMessage, dialog, which));
            }
        }

        /**
         * Only status 400 ends the flow; other HTTP errors are just logged. Example: a 400 with a
         * reason phrase gives the message "code 400", and one without gives "Unknown web error".
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Logger.warn(LOG_TAG, "onReceivedHttpError error from URL: " + request.getUrl().toString());

            String errorMessage = "";
            if (errorResponse != null) {
                errorMessage = errorResponse.getReasonPhrase() != null ? "code " + errorResponse.getStatusCode() : "Unknown web error";
                Logger.warn(LOG_TAG, "onReceivedHttpError status code: " + errorResponse.getStatusCode() + " - " + errorMessage);
            }
            if (errorResponse != null && isBadRequest(errorResponse.getStatusCode())) {
                Logger.logException(new WebFormPaymentException(errorMessage));
                showPaymentError(getString(R.string.network_error, errorMessage));
            }
        }

        /**
         * Maps the primary SSL error to a message resource, with a generic message for codes not
         * listed. The handler is always either proceeded or cancelled, so the load never stays
         * pending.
         */
        @Override
        @SuppressLint("WebViewClientOnReceivedSslError")
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SslCertificate.saveState keeps the certificate's encoded bytes under the
            // "x509-certificate" key, which is read below.
            Bundle errorBundle = SslCertificate.saveState(error.getCertificate());
            int sslErrorText;
            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    sslErrorText = R.string.notification_error_ssl_date_invalid;
                    break;
                case SslError.SSL_EXPIRED:
                    sslErrorText = R.string.notification_error_ssl_expired;
                    break;
                case SslError.SSL_IDMISMATCH:
                    sslErrorText = R.string.notification_error_ssl_idmismatch;
                    break;
                case SslError.SSL_NOTYETVALID:
                    sslErrorText = R.string.notification_error_ssl_not_yet_valid;
                    break;
                case SslError.SSL_UNTRUSTED:
                    sslErrorText = R.string.notification_error_ssl_untrusted;
                    break;
                case SslError.SSL_INVALID:
                    sslErrorText = R.string.notification_error_ssl_invalid;
                    break;
                default:
                    sslErrorText = R.string.ssl_certificate_error;
                    break;
            }

            Logger.error(LOG_TAG, " SSL error: " + error);
            Logger.error(LOG_TAG, " SSL error: " + getString(sslErrorText));
            // Certificates accepted by CertificateUtils pass without asking; otherwise the load is cancelled
            if (CertificateUtils.isTrustedCertificate(errorBundle.getByteArray("x509-certificate"))) {
                handler.proceed();
            } else {
                cancelSslError(handler, sslErrorText);
            }
        }

    }

    /**
     * WebView calls these methods on its own background thread, so UI work is posted to the
     * WebView's thread.
     */
    public class GeideaJsBridge {
        Context context;

        public GeideaJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getPaymentResponseFromGeideaPayment(String paymentResponseId) {
            try {
                if (!paymentResponseId.isEmpty()) {
                    processorTransactionId = paymentResponseId;
                    Logger.info("GetPaymentResponseFromGeideaPayment paymentProcessorTransactionId: " + processorTransactionId);
                }
            } catch (JsonSyntaxException e) {
                Logger.logException(e);
            }
        }

        /**
         * The page's cancel button ends the flow the same way an SBP cancel does.
         */
        @JavascriptInterface
        public void onCancelButton() {
            binding.webView.post(() -> onPaymentCancelled());
        }

        /**
         * The PAYNT form reports readiness here, which replaces the switch to content that
         * onPageFinished skips for PAYNT.
         */
        @JavascriptInterface
        public void onPayntPaymentFormInitialized() {
            try {
                binding.webView.post(() -> pageController.showContent());
                Logger.info("CallBack from Paynt script ");
            } catch (JsonSyntaxException e) {
                Logger.logException(e);
            }
        }
    }

    // On API 34 back presses are consumed and ignored
    public void registerBackCallback() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.activity.OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {

                }
            });
        }
    }


    /**
     * The binding and the page controller are set up before the order subscription starts, because
     * its callbacks use both. The subscriber is picked once from isSbp: SBP opens the URL
     * externally, and other forms show in the WebView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = PaymentFBinding.bind(view);

        BaseBundle args = getArguments();
        if (args != null) {
            isSbp = args.getBoolean("sbp");
        }
        registerBackCallback();

        if (isSbp) {
            sbpProcessor = new SbpProcessor();
            getLifecycle().addObserver(new SbpLifecycleObserver());

            binding.loadingText.setText(R.string.sbp_loading_text);
            binding.loadingText.setGravity(Gravity.CENTER);
            // Equal horizontal padding keeps the centred SBP loading text off the screen edges.
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_12);
            binding.loadingText.setPadding(padding, 0, padding, 0);
            binding.loadingText.setText(R.string.loading_webview_process);
            binding.cancelButton.setVisibility(View.VISIBLE);
        }

        binding.cancelButton.setOnClickListener(this::onCancelClicked);

        pageController = new ViewStateSwitcher.ViewStateSwitcherBuilder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(binding.webView)
                .errorView(view.findViewById(R.id.error_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();
        pageController.showLoading();

        requireActivity().setTitle(R.string.payment);

        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());

        paymentViewModel = viewModelProvider.get(PaymentDetailsViewModel.class);

        // applyOrder runs before buildPaymentRequest, so orderId and storeId are set when the
        // request is built. A failure at either step goes to onOrderError.
        paymentViewModel.loadOrder(true, false)
                .doOnSuccess(order -> applyOrder(order))
                .flatMap(order -> buildPaymentRequest(order))
                .subscribe(isSbp ? (e) -> openPaymentUrl(e) : (response) -> showWebForm(response),
                        error -> onOrderError(error));
    }

    /**
     * Ignores pushes once detached. Only a PAID status for this order, compared without regard to
     * case, completes the payment; other statuses are ignored.
     */
    @Override
    public void onOrderStatusChanged(OrderStatusChangedPayload payload) {
        if (getActivity() == null) {
            return;
        }

        if (orderId.equalsIgnoreCase(payload.orderId) &&
                payload.payStatus == OrderDto.PaymentStatus.PAID) {
            redirectUrl = null;
            paymentViewModel.setWebFormActive(false);
            getPaymentPresenter().onPaymentCompleted();
        }
    }
}
