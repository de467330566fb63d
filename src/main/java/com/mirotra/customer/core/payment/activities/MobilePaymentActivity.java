/*
 * Runs a payment screen that may first require a PIN, then asks the injected presenter to load
 * payment data. It shows the order, card, amount, store logo and tips by observing LiveData on
 * PaymentDetailsViewModel. onCreate builds the view model and the Dagger component, sets up a
 * loading/content/error switcher and binds views, then either shows the PIN keyboard or starts the
 * flow. The activity implements PaymentView. startPayment reloads the order, adds tips to the
 * amount and launches a payment service with a pending result. onActivityResult turns that result
 * into presenter success or failure.
 */
package com.mirotra.customer.core.payment.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.ImageLoader;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.ThemeUtils;
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.TipsValueDto;
import com.mirotra.customer.core.payment.injection.component.DaggerPaymentComponent;
import com.mirotra.customer.core.payment.injection.component.PaymentComponent;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.injection.views.PaymentView;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.PaymentCardModel;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.payment.network.dtos.TipsSettingsDto;
import com.mirotra.customer.core.pin.ui.PinKeyboardView;
import com.mirotra.customer.core.profile.fragments.PaymentMethodsFragment;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import errors.ErrorHandler;
import events.PaymentEvents;
import modules.PaymentViewModule;

public class MobilePaymentActivity extends BaseActivity implements PaymentView, PaymentMethodsFragment.Callback {
    private static final String TAG = "MobilePaymentActivity";

    /**
     * Built in initPaymentComponent, where it injects paymentPresenter into this activity.
     */
    PaymentComponent paymentComponent;

    @Inject
    PaymentPresenter paymentPresenter;

    /**
     * Switches among the loading_ui, content_ui and error_ui views. It is created in onCreate
     * before bindViews or the PIN screen use it.
     */
    private ViewStateSwitcher stateController;

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * survives configuration changes.
     */
    private PaymentDetailsViewModel viewModel;
    //views
    private View contentView;
    private TextView successText;
    private TextView tipsDetailsText;
    private TextView errorLabel;
    //containers
    private ViewGroup tipsContainer;
    private ViewGroup pinContainer;
    //buttons
    private Button confirmButton;


    @Override
    protected Fragment createFragment() {
        // Returns null because this screen sets its own layout in onCreate.
        return null;
    }

    /**
     * Must run after setContentView and after viewModel exists. Otherwise the lookups return null,
     * or observe is called on a missing view model. Observers use this activity as lifecycle
     * owner, so updates stop once it is destroyed.
     */
    private void bindViews() {
        contentView = findViewById(R.id.content_ui);
        successText = findViewById(R.id.mobilePayment_success);

        View orderLayout = findViewById(R.id.mobilePayment_orderLayout);
        TextView orderNumberView = findViewById(R.id.mobilePayment_orderNumber);
        ImageView storeImageView = findViewById(R.id.mobilePayment_tenantLogo);
        View cardLayout = findViewById(R.id.mobilePayment_cardLayout);
        TextView cardNameView = findViewById(R.id.mobilePayment_cardPan);
        TextView orderSumView = findViewById(R.id.mobilePayment_amount);
        View tipsLayout = findViewById(R.id.mobilePayment_tipsLayout);
        tipsDetailsText = findViewById(R.id.mobilePayment_tipsDetails);
        confirmButton = findViewById(R.id.mobilePayment_confirm);
        tipsContainer = findViewById(R.id.mobilePayment_tipsChooseLayout);

        pinContainer = findViewById(R.id.pin_container);
        errorLabel = findViewById(R.id.error_label);

        // Tapping the order row leaves for the order status screen and closes this one.
        orderLayout.setOnClickListener(this::onOrderLayoutClick);

        confirmButton.setOnClickListener(this::onConfirmClick);

        //binding viewModel to views
        viewModel.paymentInstrumentText.observe(this, s -> bindOptionalCardText(cardLayout, cardNameView, s));
        viewModel.orderNumberText.observe(this, s -> bindOptionalOrderText(orderLayout, orderNumberView, s));
        viewModel.amountText.observe(this, s -> bindOptionalAmountText(orderSumView, s));
        viewModel.storeImageId.observe(this, s -> loadTenantLogo(storeImageView, s));
        viewModel.tipsSettings.observe(this, s -> bindTipsLayout(tipsLayout, s));
    }

    /**
     * Called after a correct PIN: hides the keyboard and starts the payment flow from the loading
     * state.
     */
    private void resetPinScreen() {
        pinContainer.setVisibility(View.GONE);
        stateController.showLoading();

        startPaymentFlow();
    }

    //region Binding determination
    private void onOrderLayoutClick(View view) {
        openPaymentResult();
    }

    private void onConfirmClick(View view) {
        paymentPresenter.confirmPayment();
    }

    /**
     * An empty or null card name hides the whole card row. The text is still set, so the view
     * always matches the latest value.
     */
    private static void bindOptionalCardText(View cardLayout, TextView cardNameView, String cardName) {
        final boolean isCardAttached = !TextUtils.isEmpty(cardName);
        cardLayout.setVisibility(isCardAttached ? View.VISIBLE : View.GONE);
        cardNameView.setText(cardName);
    }

    private static void bindOptionalOrderText(View orderLayout, TextView orderNumberView, String orderNumber) {
        final boolean isOrderNumberShown = !TextUtils.isEmpty(orderNumber);
        orderLayout.setVisibility(isOrderNumberShown ? View.VISIBLE : View.GONE);
        orderNumberView.setText(orderNumber);
    }

    private static void bindOptionalAmountText(TextView orderSumView, String orderAmount) {
        final boolean isOrderAmountShown = !TextUtils.isEmpty(orderAmount);
        orderSumView.setVisibility(isOrderAmountShown ? View.VISIBLE : View.GONE);
        orderSumView.setText(orderAmount);
    }

    /**
     * A null id clears the view so an earlier logo is not left showing. A failed load shows a
     * transparent color.
     */
    private static void loadTenantLogo(ImageView storeImageView, String storeImageId) {
        if (storeImageId != null) {
            ImageLoader.load(storeImageId, 44, true)
                    .placeholder(R.color.transparent)
                    .error(R.color.transparent)
                    .into(storeImageView);
        } else {
            storeImageView.setImageDrawable(null);
        }
    }

    private void onTipsLayoutClick(View view) {
        reloadOrderForTips();
    }

    /**
     * The tips row is visible and clickable only when tips settings exist. Clearing the listener
     * for null keeps a hidden row from reacting.
     */
    private void bindTipsLayout(View tipsLayout, TipsSettingsDto tipsSettingsDto) {
        if (tipsSettingsDto == null) {
            tipsLayout.setVisibility(View.GONE);
            tipsLayout.setOnClickListener(null);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsLayout.setOnClickListener(this::onTipsLayoutClick);
        }
    }
    //endregion

    //region Pin screen logic
    private Boolean handlePinCode(PinKeyboardView keyboard, int savedOrientation, CharSequence enteredPinCode) {
        // Handles success before returning TRUE for a correct PIN; a wrong PIN returns FALSE and
        // changes nothing here.
        if (AppFlags.isPinCorrect(enteredPinCode)) {
            onPinSuccess(keyboard, savedOrientation);
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public boolean isPinRequired() { return true; }

    private void showPinScreen() {
        // A fresh keyboard replaces whatever was in the container before.
        final PinKeyboardView keyboard = new PinKeyboardView(this, true);
        pinContainer.removeAllViews();
        pinContainer.addView(keyboard);

        // remember the orientation so it can be restored once the pin is entered
        int savedOrientation = getRequestedOrientation();
        // Forces portrait while the PIN is typed. The earlier value is captured by the listener
        // lambda so onPinSuccess can restore it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        keyboard.setOnCodeEnteredListener(enteredPinCode -> handlePinCode(keyboard, savedOrientation, enteredPinCode));

        // INVISIBLE rather than GONE keeps the content's layout space while the keyboard covers
        // the screen.
        contentView.setVisibility(View.INVISIBLE);
        pinContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPinSuccess(PinKeyboardView keyboard, int savedOrientation) {
        // Restores the orientation from before the PIN screen and clears both flags that onCreate
        // set.
        setRequestedOrientation(savedOrientation);
        AppFlags.pinScreenShown = false;
        AppFlags.pinRequested = false;

        resetPinScreen();
    }
    //endregion

    private void startPaymentFlow() {
        // Loading is shown before the request so the content is hidden until the presenter reports
        // back.
        stateController.showLoading();

        paymentPresenter.loadPaymentData();
    }

    //region View's handlers
    private void onErrorDismissClick(View v) {
        finish();
    }

    @Override
    public void showError(String msg) {
        Logger.log(TAG, msg);

        //show error
        successText.setVisibility(View.VISIBLE);
        CharSequence header = DateFormatter.formatPaymentResult(false, msg, this);
        successText.setText(header);
        confirmButton.setText(R.string.ok_button_text);
        confirmButton.setOnClickListener(this::onErrorDismissClick);

        stateController.showContent();
    }

    private void onSuccessDismissClick(View v) {
        finish();
    }

    @Override
    public void showSuccess() {
        // The payment-success event is sent before the screen changes to the success state.
        PaymentEvents.notifyPaymentSuccess();

        //show success
        successText.setVisibility(View.VISIBLE);
        CharSequence header = DateFormatter.formatPaymentResult(true, null, this);
        successText.setText(header);
        confirmButton.setText(R.string.ok_button_text);
        confirmButton.setOnClickListener(this::onSuccessDismissClick);

        stateController.showContent();
    }

    @Override
    public void onOrderChanged() {
        // Reloads the order, then refreshes the confirm button and tips text; a failure switches
        // to the error view.
        viewModel.loadOrder(true, false).subscribe(this::updateOrderView, this::onError);
    }

    @Override
    public void onPaymentCompleted() {}

    @Override
    public void showPaymentOptions(boolean firstVisible, boolean secondVisible, boolean thirdVisible,
            boolean fourthVisible, boolean fifthVisible, boolean sixthVisible) {}

    @Override
    public void onPaymentCancelled() {}

    @Override
    public PaymentDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onPaymentProcessing() {}

    //endregion

    //region Order loading
    private void updateOrderView(OrderDto orderDto) {
        // Confirm is visible only while the view model holds a payment instrument.
        PaymentInstrument paymentInstrument = viewModel.getPaymentInstrumentLive().getValue();

        if (paymentInstrument != null) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        StoreFullDto store = orderDto.store;
        BigDecimal tipsAmount = viewModel.getTipsAmountLive().getValue();

        // The tips amount is formatted using the order's store.
        tipsDetailsText.setText(DateFormatter.formatPrice(tipsAmount, store));
        stateController.showContent();
    }

    private void reloadOrderForTips() {
        viewModel.loadOrder(true, false).subscribe(this::bindTipsOptions, this::onError);
    }

    @Override
    public void hideLoading() {
        stateController.showContent();
    }

    @Override
    public void onLoadError(Throwable e) {
        // Unlike onError, this shows the message in the content area with an OK button that closes
        // the screen, not in the error view.
        Logger.logException(e);
        showError(ErrorHandler.parse(e, this).getMessage());
    }

    @Override
    public void onError(Throwable e) {
        showErrorState(e);
    }

    @Override
    public void onPaymentDeclined() {
    }

    @Override
    public void showErrorState(Throwable e) {
        Logger.logException(e);

        stateController.showError();
        errorLabel.setText(ErrorHandler.parse(e, this).getMessage());
    }
    //endregion

    //region Payment
    @Override
    public void onPaymentMethodSelected(PaymentCardModel paymentMode) {
    }

    @Override
    public void onPaymentStarted(PaymentInstrument paymentInstrument) {
        // Without an order id nothing happens. Otherwise the contactless screen starts in a new
        // task and this activity closes.
        String orderId = viewModel.getOrderId();
        if (orderId == null) {
            return;
        }

        hideLoading();
        Intent contactLess = Navigator.createContactlessIntent(this, orderId, null);
        contactLess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(contactLess);
        finish();
    }

    @Override
    public void startPayment(PaymentInstrument paymentInstrument, PaymentCardModel method) {
        // The order is reloaded before each payment so the intent carries its current amount; load
        // failures go to onLoadError.
        viewModel.loadOrder(true, false)
                .map(order -> buildPaymentIntent(paymentInstrument, method, order))
                .subscribe(this::startService, this::onLoadError);
    }

    /**
     * Example: an order amount of 10.00 with a tips value of 1.50 gives 11.50, and a null tips
     * value leaves 10.00.
     */
    private Intent buildPaymentIntent(PaymentInstrument paymentInstrument, PaymentCardModel method, OrderDto order) {
        // The amount handed to the payment service is the order's with the tips value held by the view model.
        BigDecimal amount = viewModel.getTipsAmountLive().getValue() == null ? order.getAmount() : order.getAmount().add(viewModel.getTipsAmountLive().getValue());
        // The pending result comes back to onActivityResult under RESULT_CODE_PAYMENT.
        return Navigator.createPaymentServiceIntent(this, order.orderId, order.getStoreId(), amount,
                createPendingResult(WeekTimeConstants.RESULT_CODE_PAYMENT, new Intent(), 0), paymentInstrument, method);
    }
    //endregion

    public void openPaymentResult() {
        // Passes the order id, store id and order number held by the view model, then closes this
        // screen.
        Navigator.openOrderStatus(this, viewModel.getOrderId(), viewModel.storeId.getValue(), viewModel.orderNumber.getValue());
        finish();
    }

    //region Tips select logic
    private void bindTipsOptions(OrderDto order) {
        // Returns without changing any view when the order has no store or the store has no tips
        // settings.
        final StoreFullDto store = order.store;
        final TipsSettingsDto tipsSettings = (store != null) ? store.getTipsSettings() : null;
        if (tipsSettings == null) {
            return;
        }
        // The content is hidden while the tip choices are shown in their own container.
        contentView.setVisibility(View.INVISIBLE);
        tipsContainer.removeAllViews();

        // One TipAmount is built per configured tip value, keeping their order for the rows below.
        List<TipAmount> tips = new ArrayList<>();
        for (TipsValueDto tipValue : tipsSettings.tipsValue) {
            tips.add(new TipAmount(tipValue));
        }

        for (final TipAmount tip : tips) {
            View li = getLayoutInflater().inflate(R.layout.payment_li_tips, tipsContainer, false);
            li.setOnClickListener(v -> onTipSelected(tip, v));

            TextView percentView = li.findViewById(R.id.payment_tipsPercentValue);
            TextView amountView = li.findViewById(R.id.payment_tipsAmount);
            ImageView selectorView = li.findViewById(R.id.payment_tipsSelector);

            percentView.setText(DateFormatter.formatPercent(tip.percent));
            amountView.setText(DateFormatter.formatPrice(DateFormatter.percentOf(order.amount,
                    BigDecimal.valueOf(tip.percent)), store));
            // Both states use the checkmark image, so only the accent background marks the
            // selected row.
            if (tip.selected) {
                selectorView.setBackgroundColor(ThemeUtils.getColorAttr(this,com.yalantis.ucrop.R.attr.colorAccent));
                selectorView.setImageResource(R.drawable.ic_checkmark);
            } else {
                selectorView.setBackground(null);
                selectorView.setImageResource(R.drawable.ic_checkmark);
            }
            tipsContainer.addView(li);
        }
        tipsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the choices and shows loading while the presenter applies the chosen tip.
     */
    private void onTipSelected(TipAmount selectedTip, View li) {
        paymentPresenter.selectTip(selectedTip);
        tipsContainer.setVisibility(View.INVISIBLE);
        stateController.showLoading();
    }
    //endregion

    //region Callback handler
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code is handled. payment_success defaults to false when absent,
        // and error_text is passed to the presenter on failure.
        if (requestCode == WeekTimeConstants.RESULT_CODE_PAYMENT) {
            boolean isSuccess = data.getBooleanExtra("payment_success", false);
            String errorMessage = data.getStringExtra("error_text");
            if (isSuccess) {
                paymentPresenter.onPaymentSucceeded();
            } else {
                paymentPresenter.onPaymentFailed(errorMessage);
            }
        }
    }

    @Override
    protected String getScreenTag() { return TAG; }
    //endregion

    //region Activity Initialisers
    protected void initPaymentComponent(AppComponent appComponent) {
        // Created before injection so getViewModel already returns it once the presenter exists.
        viewModel = new ViewModelProvider(this).get(PaymentDetailsViewModel.class);
        paymentComponent = DaggerPaymentComponent.builder().appComponent(appComponent).paymentViewModule(new PaymentViewModule(this, Boolean.TRUE))
                .build();
        paymentComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPaymentComponent(Application.getAppComponent());

        setContentView(R.layout.mobile_payment_a);
        // Lets the screen turn on, show over the lock screen and stay on during payment.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fixes the orientation. showPinScreen overrides it with portrait for the PIN, and
        // onPinSuccess restores it afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        stateController = new ViewStateSwitcher.ViewStateSwitcherBuilder()
                .loadingView(findViewById(R.id.loading_ui))
                .contentView(findViewById(R.id.content_ui))
                .errorView(findViewById(R.id.error_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .animated(true)
                .build();

        bindViews();

        // With a PIN lock the flags are set and payment waits until onPinSuccess calls
        // resetPinScreen.
        if (Application.isPinLockEnabled()) {
            // wait pin insertion to start payment
            AppFlags.pinRequested = true;
            AppFlags.pinScreenShown = true;

            showPinScreen();
        } else {
            startPaymentFlow();
        }
    }
    //endregion
}
