/*
 * Registration step. It fills the name, email and phone fields from the customer passed as a
 * Serializable argument and reveals the password field and a terms link. The bottom button builds
 * a new CustomerInfoDto from what is typed and passes it to the presenter's register.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.legal.models.LegalDocument;
import com.yumasoft.ypos.rashensushen.customer.R;

/** Registration: the customer's details, filled in or confirmed, under the terms of service. */
public class ConfirmationFragment extends AuthFragment {
    private static final String ARG_CUSTOMER = "customer_info";

    public static Fragment newInstance(CustomerInfoDto customerInfo) {
        Fragment fragment = new ConfirmationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CUSTOMER, customerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null name, email or phone shows as an empty field. The passed customer's password is
        // never shown.
        CustomerInfoDto customer = (CustomerInfoDto) requireArguments().getSerializable(ARG_CUSTOMER);
        show(R.id.auth_title, getString(R.string.auth_profile_title));
        show(R.id.auth_name, customer.name);
        show(R.id.auth_email, customer.email);
        show(R.id.auth_phone, customer.phone);
        show(R.id.auth_password);
        show(R.id.auth_terms).setOnClickListener(v -> authView().showLegalScreen(LegalDocument.TERMS_OF_SERVICE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume because the bottom button belongs to the activity, and each step sets or
        // hides it when it resumes.
        listener.setBottomButton(getString(R.string.auth_register), v -> {
            CustomerInfoDto customer = new CustomerInfoDto();
            customer.name = text(R.id.auth_name);
            customer.email = text(R.id.auth_email);
            // An empty phone is sent as null rather than as an empty string. The other fields are
            // sent trimmed, even when they are empty.
            customer.phone = text(R.id.auth_phone).isEmpty() ? null : text(R.id.auth_phone);
            customer.password = text(R.id.auth_password);
            presenter().register(customer);
        });
    }
}
