/*
 * Builds a two-step confirmation dialog on the shared auth form layout: the first tap of the
 * action button asks the server to send a code, and later taps send the typed code to confirm it.
 * Whether the code field is visible is the only state that tells the two steps apart. Success or
 * skip calls the activity's listener and then dismisses the dialog, while server errors show their
 * message in place of the explanatory text.
 */
package com.mirotra.customer.core.order.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mirotra.customer.core.auth.network.AuthApi;
import com.mirotra.customer.core.auth.network.dto.CodeRequestDto;
import com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem;
import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.rashensushen.customer.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the signed-in customer to confirm a contact with a code sent to it; the customer may skip it.
 * The hosting activity hears when it is done.
 */
public class VerifyContactFragment extends DialogFragment {
    private static final String ARG_TYPE = "contact_type";

    public interface VerifyContactListener {
        void onVerifyContactDone(VerifyContactFragment verifyContactFragment, boolean skipped);
    }

    public static VerifyContactFragment newInstance(boolean verifyEmail, boolean verifyPhone) {
        VerifyContactFragment fragment = new VerifyContactFragment();
        Bundle args = new Bundle();
        // Email wins whenever it is asked for, and also when neither flag is set: (true, true) and
        // (false, false) give EMAIL, and only (false, true) gives PHONE.
        args.putString(ARG_TYPE, verifyEmail || !verifyPhone ? ConfirmationTypeItem.EMAIL : ConfirmationTypeItem.PHONE);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_form_f, container, false);
        String type = requireArguments().getString(ARG_TYPE);
        AuthApi api = Application.getComponent().getApiComponent();
        TextView title = view.findViewById(R.id.auth_title);
        TextView text = view.findViewById(R.id.auth_text);
        TextView code = view.findViewById(R.id.auth_code);
        Button action = view.findViewById(R.id.auth_first);
        Button skip = view.findViewById(R.id.auth_second);
        title.setText(ConfirmationTypeItem.EMAIL.equals(type) ? R.string.auth_verify_email : R.string.auth_verify_phone);
        action.setText(R.string.auth_send_code);
        skip.setText(R.string.auth_skip);
        // The code field stays out of this list, because while it is hidden the first tap requests
        // a code instead of confirming one.
        for (View shown : new View[]{title, text, action, skip}) {
            shown.setVisibility(View.VISIBLE);
        }
        text.setText(R.string.auth_verify_text);
        action.setOnClickListener(v -> {
            if (code.getVisibility() != View.VISIBLE) {
                api.requestCode(new CodeRequestDto(type, null, null)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    code.setVisibility(View.VISIBLE);
                    text.setText(R.string.auth_code_sent);
                    action.setText(R.string.auth_confirm);
                }, error -> text.setText(error.getLocalizedMessage()));
            } else {
                // The typed code is trimmed, so spaces around it are not sent; an empty field is
                // still sent as an empty string.
                api.confirmContact(new CodeRequestDto(type, null, code.getText().toString().trim()))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> done(false), error -> text.setText(error.getLocalizedMessage()));
            }
        });
        skip.setOnClickListener(v -> done(true));
        return view;
    }

    /**
     * The activity must implement VerifyContactListener or this cast throws ClassCastException;
     * dismissAllowingStateLoss lets the dialog close even when the server answer arrives after the
     * activity has saved its state.
     */
    private void done(boolean skipped) {
        ((VerifyContactListener) requireActivity()).onVerifyContactDone(this, skipped);
        dismissAllowingStateLoss();
    }
}
