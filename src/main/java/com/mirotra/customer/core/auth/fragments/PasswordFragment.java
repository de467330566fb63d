/*
 * Password step. It shows the email from the argument as plain text and reveals the password
 * field. The bottom button sends that email and the trimmed password to the presenter's login.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yumasoft.ypos.rashensushen.customer.R;

/** Sign-in by email: the password of a registered email. */
public class PasswordFragment extends AuthFragment {
    private static final String ARG_EMAIL = "email";

    public static Fragment newInstance(String email) {
        Fragment fragment = new PasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show(R.id.auth_title, getString(R.string.auth_password_title));
        show(R.id.auth_text, requireArguments().getString(ARG_EMAIL));
        show(R.id.auth_password);
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setBottomButton(getString(R.string.auth_sign_in),
                v -> presenter().login(requireArguments().getString(ARG_EMAIL), text(R.id.auth_password)));
    }
}
