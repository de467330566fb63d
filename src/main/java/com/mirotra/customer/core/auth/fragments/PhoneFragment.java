/*
 * One code form for both roles, chosen by a boolean argument that is read again at each use, so
 * the role holds after the fragment is re-created. As the end of login, the form reveals a phone
 * field and a send-code button, and the bottom button sends the phone and the code to
 * loginWithCode. In the other role, the bottom button sends only the code to confirmCode.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yumasoft.ypos.rashensushen.customer.R;

/**
 * A code sent to a contact. Ending the login flow, it signs in with a phone and the code sent to it;
 * otherwise it confirms the contact chosen after registration.
 */
public class PhoneFragment extends AuthFragment {
    private static final String ARG_LOGIN = "is_login_flow_endpoint";

    public static Fragment newInstance(boolean isLoginFlowEndpoint) {
        Fragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOGIN, isLoginFlowEndpoint);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isLoginFlowEndpoint() {
        return requireArguments().getBoolean(ARG_LOGIN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show(R.id.auth_title, getString(isLoginFlowEndpoint() ? R.string.auth_phone_title : R.string.auth_code_title));
        show(R.id.auth_code);
        if (isLoginFlowEndpoint()) {
            show(R.id.auth_phone);
            // The code-sent note appears only when the presenter invokes the callback.
            show(R.id.auth_first, getString(R.string.auth_send_code)).setOnClickListener(v -> presenter().requestCode(
                    text(R.id.auth_phone), () -> show(R.id.auth_text, getString(R.string.auth_code_sent))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setBottomButton(getString(isLoginFlowEndpoint() ? R.string.auth_sign_in : R.string.auth_confirm), v -> {
            if (isLoginFlowEndpoint()) {
                // The phone is read again at sign-in, so an edit made after the code was sent is
                // what reaches the presenter.
                presenter().loginWithCode(text(R.id.auth_phone), text(R.id.auth_code));
            } else {
                // Only the code is passed, and the contact being confirmed isn't read on this
                // step.
                presenter().confirmCode(text(R.id.auth_code));
            }
        });
    }
}
