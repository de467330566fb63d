/*
 * Lets the customer choose which contact receives the confirmation code. newInstance keeps only
 * the items whose contact still needs confirmation. onViewCreated turns each kept item into a
 * radio button whose id is its list index plus one. The bottom button maps the checked id back to
 * its item for the presenter's confirmWith. The host's dimming is switched on with the view and
 * off when the view is destroyed.
 */
package com.mirotra.customer.core.auth.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.List;

/** After registration: which contact, the email or the phone, confirms the account. */
public class ConfirmationTypeFragment extends AuthFragment {
    private static final String ARG_ITEMS = "confirmation_types";
    private final List<ConfirmationTypeItem> items = new ArrayList<>();

    public static Fragment newInstance(boolean needEmail, boolean needPhone, List<ConfirmationTypeItem> confirmationTypeItems) {
        ArrayList<ConfirmationTypeItem> needed = new ArrayList<>();
        for (ConfirmationTypeItem item : confirmationTypeItems) {
            // EMAIL items follow needEmail, and every other type follows needPhone. For example,
            // with needEmail false and needPhone true, only the non-EMAIL items are kept.
            if (ConfirmationTypeItem.EMAIL.equals(item.type) ? needEmail : needPhone) {
                needed.add(item);
            }
        }
        Fragment fragment = new ConfirmationTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, needed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listener.setDimmed(true);
        show(R.id.auth_title, getString(R.string.auth_confirm_title));
        RadioGroup options = show(R.id.auth_options);
        // Cleared first so that a view created again doesn't append the same items a second time
        // to this instance's list.
        items.clear();
        items.addAll((List<ConfirmationTypeItem>) requireArguments().getSerializable(ARG_ITEMS));
        for (int i = 0; i < items.size(); i++) {
            RadioButton option = new RadioButton(requireContext());
            // Ids start at 1, so they stay positive and the handler's check (checked > 0) can tell
            // them from -1, which means nothing is checked. The item at index i has id i + 1.
            option.setId(i + 1);
            option.setText(items.get(i).value);
            options.addView(option);
        }
        // Preselects the first item.
        options.check(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setBottomButton(getString(R.string.auth_send_code), v -> {
            int checked = ((RadioGroup) requireView().findViewById(R.id.auth_options)).getCheckedRadioButtonId();
            // A positive id maps back to its item as id - 1. For example, id 2 gives items.get(1).
            if (checked > 0) {
                presenter().confirmWith(items.get(checked - 1));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dimming is switched off here, so the host is restored whenever this view goes, including
        // on Back.
        listener.setDimmed(false);
        super.onDestroyView();
    }
}
