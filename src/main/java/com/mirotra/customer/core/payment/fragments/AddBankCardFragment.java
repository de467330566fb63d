/*
 * Shows a card-number form for one store. Saving loads that store, then asks its payment processor
 * to create a standalone instrument with the store's id and processor hash. On success the
 * activity gets RESULT_OK and finishes; a failure in either step shows the parsed error text in
 * the message view.
 */
package com.mirotra.customer.core.payment.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.payment.models.InstrumentData;
import com.yumasoft.ypos.rashensushen.customer.R;

import errors.ErrorHandler;

/** Adds a bank card for a store with the store's payment processor; the screen closes once it is saved, else the answer shows. */
public class AddBankCardFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Fragment newInstance(String storeId) {
            Bundle args = new Bundle();
            // The layout id and the store id travel as fragment arguments, and save reads the
            // store id back with requireArguments.
            args.putInt("layoutIdArg", R.layout.payment_f_add_card);
            args.putString("extra_store_id", storeId);
            AddBankCardFragment fragment = new AddBankCardFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    protected void bindViews(View view) {
        setClickListener(R.id.addCard_save, v -> save(((TextView) view.findViewById(R.id.addCard_number)).getText().toString()));
    }

    private void save(String number) {
        InstrumentData data = new InstrumentData();
        // Only the last four digits are kept, behind a mask: 1234567890123456 becomes **** 3456,
        // while a number of four or fewer characters is kept whole.
        data.maskedPan = number.length() > 4 ? "**** " + number.substring(number.length() - 4) : number;
        Application.getComponent().storeRepository().loadStore(requireArguments().getString("extra_store_id"))
                .subscribe(store -> store.getPaymentProcessor().createStandaloneInstrument(data, store.id, store.paymentProcessorHash)
                        .subscribe(card -> onSaved(), this::showError), this::showError);
    }

    private void onSaved() {
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    private void showError(Throwable error) {
        // The answer may arrive after the view is gone, so the error is shown only while the view
        // exists.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.addCard_message)).setText(ErrorHandler.parse(error, requireContext()).getMessage());
        }
    }
}
