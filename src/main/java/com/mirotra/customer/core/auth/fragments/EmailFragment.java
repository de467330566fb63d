/*
 * Email step of sign-in. It prefills the email field from the argument. On the bottom button it
 * passes the trimmed email to the presenter's checkEmail, together with a callback that, when
 * invoked, replaces this step with TypeSelectionFragment for the same email.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.yumasoft.ypos.rashensushen.customer.R;

/** Sign-in by email: the email, checked with the server before the password or registration. */
public class EmailFragment extends AuthFragment {
    private static final String ARG_EMAIL = "email";

    public static Fragment newInstance(String email) {
        Fragment fragment = new EmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        show(R.id.auth_title, getString(R.string.auth_email_title));
        show(R.id.auth_email, requireArguments().getString(ARG_EMAIL));
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setBottomButton(getString(R.string.auth_next), v -> {
            // Read once and captured, so the next step gets the same email that was checked, even
            // if the field changes meanwhile.
            String email = text(R.id.auth_email);
            presenter().checkEmail(email, () -> showTypeSelection(email));
        });
    }

    /**
     * replaceFragment puts this step on the back stack, so Back returns to the email.
     */
    private void showTypeSelection(String email) {
        ((BaseActivity) requireActivity()).replaceFragment(TypeSelectionFragment.newInstance(email));
    }
}
