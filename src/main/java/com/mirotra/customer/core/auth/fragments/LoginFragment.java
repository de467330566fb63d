/*
 * Entry step of sign-in. It offers email or phone, and each choice hands navigation to the
 * activity. The bottom button is hidden because neither choice uses it.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yumasoft.ypos.rashensushen.customer.R;

/** The first sign-in step: sign in with an email or with a phone. */
public class LoginFragment extends AuthFragment {
    public static Fragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show(R.id.auth_title, getString(R.string.auth_login_title));
        // Opens the email step with an empty field.
        show(R.id.auth_first, getString(R.string.auth_with_email)).setOnClickListener(v -> authView().showEmailScreen(""));
        // true makes the code step the end of login, so it asks for a phone and signs in with the
        // code.
        show(R.id.auth_second, getString(R.string.auth_with_phone)).setOnClickListener(v -> authView().showCodeFragment(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.hideBottomButton();
    }
}
