/*
 * Shows how a payment ended. With error text, it titles the screen as failed and shows that text;
 * without it, it shows the processing message. OK finishes the activity.
 */
package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

/** The payment's outcome: its error text, or that the payment is being processed; OK closes the screen. */
public class PaymentResultFragment extends BaseFragment {

    public static PaymentResultFragment newInstance() {
        // A null error leads bindViews to show the processing text under the plain payment title.
        return newErrorInstance(null);
    }

    public static PaymentResultFragment newErrorInstance(String errorMessage) {
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.payment_f_result);
        args.putString("error_text", errorMessage);
        PaymentResultFragment fragment = new PaymentResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        // Returns the null that newInstance stored, so whether text is present decides which mode
        // the screen shows.
        String error = requireArguments().getString("error_text");
        ((TextView) view.findViewById(R.id.payment_result_text)).setText(error != null ? error : getString(R.string.payment_processing));
        requireActivity().setTitle(error != null ? R.string.payment_failed_title : R.string.payment);
        setClickListener(R.id.payment_result_ok, v -> requireActivity().finish());
    }
}
