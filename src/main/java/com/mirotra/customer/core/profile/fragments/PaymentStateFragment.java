/*
 * Shows how a payment ended, as one message and an OK button. newInstance stores six booleans in
 * the arguments under the keys in FLAGS. onCreateView reads them back in the same order and shows
 * the string at the same index in MESSAGES, so FLAGS, MESSAGES and newInstance's values array must
 * stay aligned. The button reaches the activity only when it implements Callback.
 */
package com.mirotra.customer.core.profile.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yumasoft.ypos.rashensushen.customer.R;

/**
 * Tells how a payment ended, from the flags the payment flow passes; its button hands the dismissal to
 * the hosting activity (Callback).
 */
public class PaymentStateFragment extends Fragment {
    /**
     * Parallel to MESSAGES: the flag at index i selects the string at index i.
     */
    private static final String[] FLAGS = {"paymentSuccess", "paymentInitProblem", "paymentRequestErrorOnClient",
            "paymentLinkExpired", "paymentIsUnavailable", "processingError"};
    private static final int[] MESSAGES = {R.string.payment_state_success, R.string.payment_state_init_problem,
            R.string.payment_state_client_error, R.string.payment_state_link_expired,
            R.string.payment_state_unavailable, R.string.payment_state_processing_error};

    public interface Callback {
        void onDismiss();
    }

    public static Fragment newInstance(boolean paymentSuccess, boolean paymentInitProblem, boolean paymentRequestErrorOnClient,
                                       boolean paymentLinkExpired, boolean paymentIsUnavailable, boolean processingError) {
        // Must list the flags in FLAGS order, or each value would be stored under another flag's
        // key.
        boolean[] values = {paymentSuccess, paymentInitProblem, paymentRequestErrorOnClient, paymentLinkExpired,
                paymentIsUnavailable, processingError};
        Bundle args = new Bundle();
        for (int i = 0; i < FLAGS.length; i++) {
            args.putBoolean(FLAGS[i], values[i]);
        }
        Fragment fragment = new PaymentStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The first flag set names the state; with none set the payment is still being processed.
        TextView message = new TextView(requireContext());
        message.setText(R.string.payment_state_processing);
        // Walking from last to first lets each match overwrite the one before, so the lowest index
        // set wins. For example, with paymentSuccess (0) and paymentLinkExpired (3) both true,
        // index 3's text is set first and then replaced by the success text.
        for (int i = FLAGS.length - 1; i >= 0; i--) {
            if (requireArguments().getBoolean(FLAGS[i])) {
                message.setText(MESSAGES[i]);
            }
        }
        Button close = new Button(requireContext());
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> {
            // Without this check, a host that does not implement Callback would throw on the cast;
            // with such a host, the tap does nothing.
            if (requireActivity() instanceof Callback) {
                ((Callback) requireActivity()).onDismiss();
            }
        });
        layout.addView(message);
        layout.addView(close);
        return layout;
    }
}
