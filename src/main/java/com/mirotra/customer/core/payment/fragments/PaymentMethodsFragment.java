/*
 * Lists the order's ways to pay and hands each choice to the hosting activity, which must
 * implement both Listener and PaymentView because the code casts to each. Binding the views loads
 * the list through loadPaymentInfo. A tap calls selectPaymentInstrument with save set, and a long
 * tap asks the activity to show its remove-card dialog. refresh can be called again to reload the
 * list after a change.
 */
package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.payment.injection.views.PaymentView;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;
import rx.Single;

/** The ways to pay for the order: a tap pays with one, a long tap offers to remove a saved card. */
public class PaymentMethodsFragment extends BaseFragment {

    /** What the screen asks of the cart presenter. */
    public interface Listener {
        Single loadPaymentInfo();

        void selectPaymentInstrument(PaymentInstrument paymentInstrument, boolean save);

        // --- the order presenter's (OrderActivityPresenter) and the history presenter's ---
        default Single loadPaymentInstruments() {
            return null;
        }

        default void onPaymentInstrumentSelected(PaymentInstrument payment, boolean refresh) {
        }

        default void onPaymentInstrumentLongClicked(PaymentInstrument instrument, boolean shouldRefresh) {
        }

        default void deletePaymentInstrument(PaymentInstrument payment, boolean manual) {
        }

        default void confirmRemovePaymentInstrument(PaymentInstrument instrument, boolean refresh) {
        }

        default Single loadPaymentMethods() {
            return null;
        }
    }

    private ListView list;

    public static PaymentMethodsFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.payment_f_methods);
        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        list = view.findViewById(R.id.payment_methods);
        refresh();
    }

    /** Loads the ways to pay again and shows them. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        ((Listener) requireActivity()).loadPaymentInfo()
                .subscribe(instruments -> show((List<PaymentInstrument>) instruments), error -> { });
    }

    private void show(List<PaymentInstrument> instruments) {
        // The answer can arrive after the view is destroyed or the fragment is detached, and then
        // there is nothing to fill.
        if (list == null || getContext() == null) {
            return;
        }
        requireActivity().setTitle(R.string.payment_methods_title);
        list.setAdapter(new ArrayAdapter<PaymentInstrument>(requireContext(), android.R.layout.simple_list_item_1, instruments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(label(getItem(position)));
                return row;
            }
        });
        // Rows are looked up in the same list given to the adapter, so row positions and
        // instruments stay in step.
        list.setOnItemClickListener((parent, row, position, id) ->
                ((Listener) requireActivity()).selectPaymentInstrument(instruments.get(position), true));
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            ((PaymentView) requireActivity()).showRemoveCardDialog(instruments.get(position), true);
            return true;
        });
    }

    private String label(PaymentInstrument instrument) {
        // Predefined instruments get a fixed label from resources, for SBP or for card; saved
        // instruments supply their own display name.
        if (instrument.isPredefined()) {
            return getString(instrument.paymentType == com.mirotra.customer.core.order.network.dtos.OrderDto.PaymentType.SBP
                    ? R.string.payment_method_sbp : R.string.payment_method_card);
        }
        return instrument.getDisplayName(requireContext());
    }
}
