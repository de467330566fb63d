/*
 * Lets the user pick or type a tip and submits it. onViewCreated sets the title, loads the order
 * through the activity-scoped PaymentDetailsViewModel and, when the order has a store, fills the
 * list with a TipsAdapter built from the store's tip values, the order amount and the tenant
 * currency. A text watcher keeps the custom amount field within its rules and clears any list
 * selection on each edit. On confirm, a typed amount is sent as a TipAmount, or else the adapter's
 * selection, through the host activity's PaymentPresenter.
 */
package com.mirotra.customer.core.payment.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.adapters.TipsAdapter;
import com.mirotra.customer.core.payment.injection.presenter.PaymentPresenter;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;

import analytics.Analytics;
import payment.PaymentPresenterHost;

public class TipsFragment extends BaseFragment {

    /**
     * The upper bound is inclusive: 100000 passes, while 100000.01 shows the max_tips helper text
     * and is not submitted.
     */
    public static final BigDecimal MAX_TIP = BigDecimal.valueOf(100000L);
    private static final String TAG = "TipsFragment";

    private RecyclerView tipsRecycler;

    private EditText amountInput;
    private TipsAdapter tipsAdapter;

    private TextInputLayout amountLayout;

    private void onOkClicked(View view) {
        onConfirmClicked();
    }

    private void setupTipsAdapter(OrderDto orderDto) {
        // Without a store the adapter is never created, so tipsAdapter stays null and confirming
        // with an empty field submits no tip.
        if (orderDto.store == null) return;

        // The adapter also receives amountInput, together with the store's tip values, the order
        // amount and the tenant currency.
        this.tipsAdapter = new TipsAdapter(orderDto.store.getTipValues(), orderDto.amount, orderDto.store.tenant.currency, getContext(), amountInput);
        tipsRecycler.setAdapter(tipsAdapter);
    }

    public static TipsFragment newInstance() {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("layoutIdArg", R.layout.payment_f_tips);
        TipsFragment tipsFragment = new TipsFragment();
        tipsFragment.setArguments(fragmentArgs);
        return tipsFragment;
    }

    private void onConfirmClicked() {
        // Any text in the field takes priority over a list selection.
        if (amountInput.getText().length() > 0) {
            submitCustomTip();
        } else {
            getPresenter().submitTip(tipsAdapter != null ? tipsAdapter.getSelectedTip() : null);
        }
    }

    private void addAmountWatcher() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone decimal point is cleared
                if(s.toString().equals(".")){
                    // The listener is detached around setText so that clearing the field does not
                    // fire this watcher again.
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    amountInput.addTextChangedListener(this);
                }
                // Every edit clears the list selection, so a typed amount and a preset tip are
                // never both selected.
                if(tipsAdapter != null){
                    tipsAdapter.clearSelection();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                amountLayout.setHelperTextEnabled(false);
                String text = s.toString();
                if (!s.toString().equals(".") && !text.isEmpty()) {
                    // Example: "250" is below MAX_TIP and keeps the helper hidden; "150000" is
                    // greater and shows the limit message in red.
                    BigDecimal amount = new BigDecimal(text);
                    if (amount.compareTo(MAX_TIP) == 1) {
                        amountLayout.setHelperText(getString(R.string.max_tips, MAX_TIP.toString()));
                        amountLayout.setHelperTextEnabled(true);
                        amountLayout.setHelperTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.text_red)));
                    } else {
                        amountLayout.setHelperTextEnabled(false);
                    }
                } else {
                    // Empty text or a lone point resets the field to empty with the listener
                    // detached, so the reset does not run this method again.
                    amountLayout.setHelperTextEnabled(false);
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    amountInput.addTextChangedListener(this);
                }
            }
        });
    }

    private void submitCustomTip() {
        String amountText = this.amountInput.getText().toString();
        BigDecimal value = new BigDecimal(amountText);
        // The limit is checked again on submit, so an amount over the limit never reaches the
        // presenter.
        if(value.compareTo(MAX_TIP) == 1) {
            amountLayout.setHelperText(getString(R.string.max_tips, MAX_TIP.toString()));
            amountLayout.setHelperTextEnabled(true);
        } else {
            amountLayout.setHelperTextEnabled(false);
            getPresenter().submitTip(new TipAmount(value));
        }
    }

    private PaymentPresenter getPresenter() {
        // The host activity must implement PaymentPresenterHost; any other host makes this cast
        // throw ClassCastException.
        return ((PaymentPresenterHost) getActivity()).getPaymentPresenter();
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void bindViews(View view) {
        tipsRecycler = (RecyclerView) findViewById(R.id.payment_tipsValues);
        amountInput = (EditText) findViewById(R.id.amount_value);
        amountLayout = (TextInputLayout) findViewById(R.id.amount_layout);

        tipsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // The OK button routes through onOkClicked to onConfirmClicked.
        setClickListener(R.id.payment_tipsOk, this::onOkClicked);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.trackEvent("mirotra.customer.tips");

        requireActivity().setTitle(R.string.tips_question);

        PaymentDetailsViewModel paymentDetailsViewModel = new ViewModelProvider(requireActivity()).get(PaymentDetailsViewModel.class);

        // Each order emitted by the load sets up the adapter; an error is only logged, and the
        // list stays empty.
        paymentDetailsViewModel.loadOrder(true, false)
                .subscribe(orderDto -> setupTipsAdapter(orderDto), throwable -> Logger.logError(throwable));

        // Attached after bindViews has bound amountInput and amountLayout, which the watcher uses.
        addAmountWatcher();
    }
}
