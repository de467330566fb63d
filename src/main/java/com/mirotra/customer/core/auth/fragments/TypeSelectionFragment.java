/*
 * Reached through the email step's callback. The title names the email. The first choice opens the
 * profile screen with a CustomerInfoDto that carries only that email, and the second switches to
 * phone login. The bottom button is hidden.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.yumasoft.ypos.rashensushen.customer.R;

/** An email without an account: register with it, or sign in with a phone instead. */
public class TypeSelectionFragment extends AuthFragment {
    private static final String ARG_EMAIL = "email";

    public static Fragment newInstance(String email) {
        Fragment fragment = new TypeSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the email is set, so on the profile screen the name, phone and password fields
        // start empty.
        CustomerInfoDto customer = new CustomerInfoDto();
        customer.email = requireArguments().getString(ARG_EMAIL);
        show(R.id.auth_title, getString(R.string.auth_not_registered, customer.email));
        show(R.id.auth_first, getString(R.string.auth_create_account)).setOnClickListener(v -> authView().showProfileScreen(customer));
        show(R.id.auth_second, getString(R.string.auth_with_phone)).setOnClickListener(v -> authView().showCodeFragment(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.hideBottomButton();
    }
}
