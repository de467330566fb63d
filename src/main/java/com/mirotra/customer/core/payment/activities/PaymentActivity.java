/*
 * Hosts the payment flow: a presenter injected through a Dagger component drives the screen by
 * calling these view methods, and many of them swap a fragment into the container and move the
 * ViewStateSwitcher between loading, content and error. A payment starts by loading the order,
 * building an intent that carries tips read from preferences, and starting a service with a
 * pending result; that result comes back through onActivityResult to the presenter. While
 * paymentInProgress is true, back opens a cancel dialog, and from API 30 system gestures are
 * hidden until restoreSystemUi. View calls that arrive after destruction are kept in a static
 * pendingAction and replayed by the next instance's onCreate.
 */
package com.mirotra.customer.core.payment.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.Dependencies;
import com.mirotra.customer.core.common.helpers.ActivityUtils;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher;
import com.mirotra.customer.core.common.misc.ActionItem;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.common.utils.ResourceHelper;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.fragments.OnlinePaymentFragment;
import com.mirotra.customer.core.payment.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.payment.fragments.PaymentResultFragment;
import com.mirotra.customer.core.payment.fragments.PaymentSuccessFragment;
import com.mirotra.customer.core.payment.fragments.SbpPaymentFragment;
import com.mirotra.customer.core.payment.fragments.TipsFragment;
import com.mirotra.customer.core.payment.injection.component.DaggerPaymentComponent;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.injection.views.PaymentView;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;
import com.mirotra.customer.core.profile.fragments.PaymentStateFragment;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import errors.ErrorHandler;
import events.PaymentEvents;
import listeners.PaymentInstrumentListener;
import modules.PaymentModule;
import rx.Single;
import rx.functions.Action1;

public class PaymentActivity extends BaseActivity implements PaymentView,
        PaymentInstrumentListener,
        PaymentMethodsFragment.Listener,
        PaymentStateFragment.Callback {
    private static final String TAG = "PaymentActivity";

    /**
     * Written by PaymentActivityMembersInjector during injectDependencies; it is null before that,
     * so presenter calls in onCreate must come after injection.
     */
    PaymentPresenter presenter;

    private PaymentDetailsViewModel viewModel;
    /**
     * Set by startPayment and showInstrumentDetails; cleared by success, error, result and close
     * paths. onBackPressed reads it to choose between the cancel dialog and normal back.
     */
    private boolean paymentInProgress = false;
    /**
     * Static so it outlives a destroyed instance; there is one slot, so a later stored call
     * replaces an earlier one, and onCreate runs and clears it.
     */
    private static Action1<PaymentView> pendingAction;
    private ViewStateSwitcher stateSwitcher;
    private TextView errorLabel;
    private TextView loadingText;

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onDismiss() {
        // NO-OP
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every result, whatever the request code, so stored tips are dropped once a
        // payment attempt reports back.
        clearTipsAmounts();
        // The pending result built in buildPaymentIntent uses this same constant;
        // "payment_success" defaults to false, so a result without it is reported as failed with
        // whatever "error_text" holds.
        if (requestCode == WeekTimeConstants.RESULT_CODE_PAYMENT) {
            boolean paymentSuccess = data.getBooleanExtra("payment_success", false);
            String errorText = data.getStringExtra("error_text");
            if (paymentSuccess) {
                presenter.onPaymentSucceeded();
            } else {
                presenter.onPaymentFailed(errorText);
            }
        }
    }

    /**
     * Removes every preference whose key starts with "tips_amount_", the prefix tipsAmountFor
     * reads, e.g. "tips_amount_42"; all removals go into one editor and are written by a single
     * apply.
     */
    private void clearTipsAmounts() {
        SharedPreferences prefs = AppPreferences.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("tips_amount_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_a;
    }

    protected void injectDependencies(Dependencies deps) {
        // The view model is obtained before the component is built, so it exists by the time the
        // injected presenter is used.
        viewModel = new ViewModelProvider(this).get(PaymentDetailsViewModel.class);
        DaggerPaymentComponent.builder()
                .dependencies(deps)
                .paymentModule(new PaymentModule(this, false))
                .build()
                .inject(this);
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 content draws behind the system bars; installInsetsListener switches
            // this back to true once a payment starts.
            getWindow().setDecorFitsSystemWindows(false);
        }
        stateSwitcher = new ViewStateSwitcher.Builder()
                .loadingView(findViewById(R.id.loading_ui))
                .contentView(findViewById(R.id.fragmentContainer))
                .errorView(findViewById(R.id.error_ui))
                .inAnimation(R.anim.new_fade_in)
                .outAnimation(R.anim.new_fade_out).build();
        errorLabel = findViewById(R.id.error_label);
        loadingText = findViewById(R.id.loading_text);

        // The error button acts as back, so it also goes through the paymentInProgress check.
        findViewById(R.id.error_okButton).setOnClickListener(this::onErrorOkClicked);

        if (getCurrentFragment() instanceof PaymentResultFragment) {
            setNavigationIcon(R.drawable.ic_payment_close);
        }
        setNavigationIcon(R.drawable.ic_payment_close);
        // Injection follows view lookup so the presenter can drive views that already exist.
        injectDependencies(Application.getDependencies());
        // Loading and presenter.start happen only when getCurrentFragment returns null; otherwise
        // the fragment already in the container stays on screen.
        if (getCurrentFragment() == null) {
            stateSwitcher.showLoading();
            presenter.start();
        }
        // Replayed after injection so the stored call can reach both presenter and views, then
        // cleared so it runs only once.
        if (pendingAction != null) {
            pendingAction.call(this);
            pendingAction = null;
        }

    }

    @Override
    public void showRemoveCardDialog(PaymentInstrument paymentInstrument, boolean isForRemoveCard) {
        // Predefined instruments get no dialog; any other instrument gets a one-action dialog
        // whose action calls onRemoveCardConfirmed.
        if (!paymentInstrument.isPredefined()) {
            List<ActionItem> actionItems = new ArrayList<>();
            actionItems.add(new ActionItem(getString(R.string.remove_card),
                    dialog -> onRemoveCardConfirmed(paymentInstrument, (DialogInterface) dialog)));
            presentDialog(ActivityUtils.createActionsDialog(actionItems, this));
        }
    }

    @Override
    public void showPaymentOptions() {
        if (isDestroyed()) {
            // A method reference that captures nothing, so the stored action keeps no link to this
            // destroyed instance.
            pendingAction = PaymentView::showPaymentOptions;
            return;
        }
        // An already shown methods fragment is refreshed in place rather than replaced with a new
        // instance.
        if (getCurrentFragment() instanceof PaymentMethodsFragment) {
            ((PaymentMethodsFragment) getCurrentFragment()).refresh();
        } else {
            replaceFragment(PaymentMethodsFragment.newInstance(), true);
        }
        showHomeButton();
        stateSwitcher.showContent();
    }

    @Override
    public PaymentDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public PaymentPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void startPayment(PaymentInstrument paymentInstrument, PaymentCardModel cardViewModel) {
        // Order matters: back blocking and gesture hiding go first, then the in-progress flag and
        // progress text, then the async order load. A failure reaches showErrorMessage, which
        // clears the flag and, through showErrorFragment, restores the system UI.
        setupWindowCallbacks();
        setTitle(R.string.payment);
        paymentInProgress = true;
        hideHomeButton();
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.payment_process);
        hideHomeButton();
        viewModel
                .loadOrder(true, false)
                .map(order -> buildPaymentIntent(paymentInstrument, cardViewModel, order))
                .subscribe(intent -> startService(intent), error -> showErrorMessage(error));
    }

    @Override
    public void closeScreen() {
        // Cleared before finish so the back check no longer sees a running payment.
        paymentInProgress = false;
        finish();
    }

    @Override
    public void showFlaggedState(final boolean paymentSuccess, final boolean paymentInitProblem,
                                 final boolean paymentRequestErrorOnClient, final boolean paymentLinkExpired,
                                 final boolean paymentIsUnavailable, final boolean processingError) {
        if (isDestroyed()) {
            // The lambda calls a static forwarder and uses only its captured flags, so it keeps no
            // reference to this activity.
            pendingAction = view -> forwardPaymentFlags(paymentSuccess, paymentInitProblem, paymentRequestErrorOnClient, paymentLinkExpired, paymentIsUnavailable, processingError, view);
            return;
        }

        replaceFragment(PaymentStateFragment.newInstance(paymentSuccess, paymentInitProblem, paymentRequestErrorOnClient, paymentLinkExpired, paymentIsUnavailable, processingError), true);
        stateSwitcher.showContent();
    }

    @Override
    public void showPaymentSuccess() {
        // These run before the destroyed check. Back works again once paid.
        restoreSystemUi();
        paymentInProgress = false;
        hideHomeButton();

        // Calls that arrive after destroy are stored as pendingAction and replayed on the next
        // instance instead of touching dead views; the success event fires once, when shown.
        if (isDestroyed()) {
            pendingAction = PaymentView::showPaymentSuccess;
            return;
        }
        PaymentEvents.notifyPaymentSuccess();

        loadingText.setVisibility(View.GONE);
        replaceFragment(PaymentSuccessFragment.factory.newInstance(), true);
        stateSwitcher.showContent();
    }

    @Override
    public void showPaymentCompleted() {
        replaceFragment(TipsFragment.newInstance(), true);
        stateSwitcher.showContent();
    }

    /**
     * Restores system UI and clears the flag so back works normally on the result screen.
     */
    @Override
    public void showResultScreen() {
        restoreSystemUi();
        paymentInProgress = false;
        replaceFragment(PaymentResultFragment.newInstance(), true);
        stateSwitcher.showContent();
    }

    /**
     * The confirm action is onCancelConfirmed, which cancels and finishes.
     */
    private void showCancelPaymentDialog() {
        ActivityUtils.showConfirmDialog(this,
                ResourceHelper.getString(R.string.cancel_payment_title),
                ResourceHelper.getString(R.string.cancel_payment_text),
                this::onCancelConfirmed);
    }

    @Override
    public void showLoadingState() {
        if (isDestroyed()) {
            pendingAction = PaymentView::showLoadingState;
            return;
        }

        // The keyboard is hidden before the loading view replaces the content.
        hideKeyboard();
        stateSwitcher.showLoading();
    }


    private void onErrorOkClicked(@SuppressWarnings("unused") View v) {
        this.onBackPressed();
    }

    @Override
    public void showErrorFragment(String errorMessage) {
        // These run before the destroyed check, so gestures and back are restored even when the
        // call is only stored.
        restoreSystemUi();
        paymentInProgress = false;

        if (isDestroyed()) {
            pendingAction = view -> forwardErrorText(errorMessage, view);
            return;
        }

        loadingText.setVisibility(View.GONE);
        replaceFragment(PaymentResultFragment.newErrorInstance(errorMessage), true);
        stateSwitcher.showContent();
    }

    @Override
    public void handleFatalError(Throwable e) {
        if (isDestroyed()) {
            pendingAction = view -> forwardError(e, view);
            return;
        }

        loadingText.setVisibility(View.GONE);
        // The home button is shown again so the user can leave after ErrorHandler has presented
        // the failure.
        showHomeButton();
        ErrorHandler.handle(e, this);
        stateSwitcher.showContent();
    }

    @Override
    public void showErrorMessage(Throwable e) {
        paymentInProgress = false;
        loadingText.setVisibility(View.GONE);
        Logger.log(TAG, e.getMessage());
        // The throwable becomes a message through ErrorHandler.parse, and showErrorFragment then
        // deals with the destroyed case.
        showErrorFragment(ErrorHandler.parse(e, this).getMessage());
    }

    @Override
    public void showLoadError(Throwable e) {
        loadingText.setVisibility(View.GONE);
        if (isDestroyed()) {
            pendingAction = view -> forwardErrorDetails(e, view);
            return;
        }

        loadingText.setVisibility(View.GONE);
        // This uses the switcher's error view rather than a fragment; its OK button leads to
        // onBackPressed.
        stateSwitcher.showError();
        errorLabel.setText(ErrorHandler.parse(e, this).getMessage());
    }

    /**
     * Loads the store details, including the payment instruments available for it.
     *
     * @return asynchronous task that emits a list of instruments which could be used for payment.
     */
    @Override
    public Single loadStoreDetails() {
        // The store loaded by the view model feeds loadPaymentMethods, so the emitted list starts
        // with the MOBILE and SBP entries.
        return viewModel.loadStore(true, false)
                .flatMap(store -> loadPaymentMethods(store));
    }

    /**
     * Forwarders are static so stored lambdas capture only their arguments; replay passes the new
     * instance as view.
     */
    private static void forwardError(Throwable e, PaymentView view) {
        view.handleFatalError(e);
    }

    private static void forwardErrorText(String errorText, PaymentView view) {
        view.showErrorFragment(errorText);
    }

    private static void forwardErrorDetails(Throwable e, PaymentView view) {
        view.showLoadError(e);
    }

    private static void forwardPaymentFlags(boolean paymentSuccess, boolean paymentInitProblem,
                                            boolean paymentRequestErrorOnClient, boolean paymentLinkExpired,
                                            boolean paymentIsUnavailable, boolean processingError,
                                            PaymentView view) {
        view.showFlaggedState(paymentSuccess, paymentInitProblem, paymentRequestErrorOnClient, paymentLinkExpired, paymentIsUnavailable, processingError);
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // Cancels with the instrument held in the view model's old-instrument live data, then
        // closes the screen.
        presenter.cancelPayment(viewModel.getOldPaymentInstrumentLive().getValue());
        finish();
    }

    private void onRemoveCardConfirmed(PaymentInstrument instrument, DialogInterface dialog) {
        getPresenter().removeCard(instrument);
    }

    /**
     * The processor loads instruments for the store; toSingle expects the source to emit exactly
     * one list.
     */
    private static Single loadPaymentMethods(StoreFullDto store) {
        return store.getPaymentProcessor().loadMobileInstruments(store)
                .map(paymentInstruments -> buildPaymentInstruments(store, (List<PaymentInstrument>) paymentInstruments)).toSingle();
    }

    /**
     * Two built-in entries always come first. For example, a processor with two saved cards gives
     * [MOBILE with the processor's type, SBP, card1, card2]; a null list gives only the two
     * built-in entries.
     */
    private static List<PaymentInstrument> buildPaymentInstruments(StoreFullDto store, List<PaymentInstrument> existingInstruments) {
        List<PaymentInstrument> newInstruments = new ArrayList<>();
        BasePaymentProcessor paymentProcessor = store.getPaymentProcessor();

        newInstruments.add(PaymentInstrument.create(OrderDto.PaymentType.MOBILE, paymentProcessor.type));
        newInstruments.add(PaymentInstrument.create(OrderDto.PaymentType.SBP, PaymentProcessorType.SBP));

        if (existingInstruments != null) {
            newInstruments.addAll(existingInstruments);
        }

        return newInstruments;
    }

    @Override
    public void showInstrumentDetails(PaymentInstrument instrument) {
        // Set before the fragment swap so back asks to cancel while details are entered.
        paymentInProgress = true;
        // SBP gets SbpPaymentFragment and loses the home button; any other payment type gets
        // OnlinePaymentFragment.
        if (instrument.paymentType == OrderDto.PaymentType.SBP) {
            hideHomeButton();
            replaceFragment(SbpPaymentFragment.factory.newInstance(), true);
        } else {
            replaceFragment(OnlinePaymentFragment.newInstance(), true);
        }
        stateSwitcher.showContent();
    }

    @Override
    public void selectInstrument(final PaymentInstrument instrument, final boolean newPaymentDetails) {
        getPresenter().selectInstrument(instrument, newPaymentDetails);
    }

    @Override
    public void onPaymentMethodSelected(PaymentCardModel customerPaymentModel) {
        getPresenter().selectPaymentMethod(customerPaymentModel);
    }

    // Intent building and firing

    private Intent buildPaymentIntent(final PaymentInstrument paymentInstrument,
                                      final PaymentCardModel cardViewModel,
                                      OrderDto order) {
        // Tips are looked up by order id, matching keys that clearTipsAmounts removes.
        BigDecimal tipsAmount = tipsAmountFor(order.orderId);
        // createPendingResult with RESULT_CODE_PAYMENT is how the service's answer arrives in
        // onActivityResult under that request code.
        return Navigator.createPaymentIntent(this, order.orderId, order.getAmount(), tipsAmount, createPendingResult(WeekTimeConstants.RESULT_CODE_PAYMENT, new Intent(), 0), paymentInstrument, cardViewModel);
    }

    private BigDecimal tipsAmountFor(String orderId) {
        // Defaults to "0" when nothing is stored for this order.
        String tipsAmountStr = AppPreferences.getString("tips_amount_" + orderId, "0");
        // Rounded up to two decimals: "12.341" gives 12.35 and "5" gives 5.00. A non-numeric
        // string makes the constructor throw inside startPayment's map, which then reaches
        // showErrorMessage.
        return new BigDecimal(tipsAmountStr).setScale(2, BigDecimal.ROUND_CEILING);
    }

    // Managing window decoration.
    private OnBackPressedCallback backCallback;

    private void setupWindowCallbacks() {
        // Both are undone by restoreSystemUi.
        installBackCallback();
        installInsetsListener();
    }

    private void installBackCallback() {
        // Any earlier callback is removed first, so repeated payments do not stack callbacks.
        if (backCallback != null) {
            backCallback.remove();
        }
        // An enabled callback with an empty handler consumes back presses that reach the
        // dispatcher.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Blocks back navigation while installed.
            }
        };
        // Registered with this activity as lifecycle owner, so it is also dropped when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    private void installInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reverses the onCreate setting, then hides system gestures on each insets pass; below
            // API 30 nothing changes.
            getWindow().setDecorFitsSystemWindows(true);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content),  PaymentActivity::hideSystemGestures);
        }
    }

    private static WindowInsetsCompat hideSystemGestures(View v, final WindowInsetsCompat insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // requireNonNull turns a missing insets controller into an immediate
            // NullPointerException.
            Objects.requireNonNull(v.getWindowInsetsController()).hide(WindowInsets.Type.systemGestures());
        }
        // The insets are returned unchanged so layout still receives them.
        return insets;
    }

    @Override
    public void onBackPressed() {
        // During a payment, back opens the cancel dialog; confirming cancels through the presenter
        // and finishes.
        if (paymentInProgress) {
            showCancelPaymentDialog();
        } else {
            super.onBackPressed();
        }

    }

    /*
        Restore system UI.
     */
    private void restoreSystemUi() {
        // Reverses setupWindowCallbacks; called from the success, result and error paths.
        removeBackCallback();
        showSystemGestures();
    }

    /*
        Show system gestures again.
     */
    private void showSystemGestures() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The listener is cleared first so the next insets pass does not hide gestures again.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), null);
            Objects.requireNonNull(getWindow().getInsetsController()).show(WindowInsets.Type.systemGestures());
        }
    }

    /*
        Remove our backCallback.
     */
    private void removeBackCallback() {
        // The null check lets this run more than once; nulling the field means installBackCallback
        // starts fresh.
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }
}
