/*
 * Lists the store's preset tips as single-choice rows, each showing its percent and the sum it
 * makes of the order amount given at construction. The selection lives in the TipAmount objects
 * themselves. Tapping a row selects it and clears the typed amount, clearSelection unselects all
 * rows, and getSelectedTip returns the first selected tip.
 */
package com.mirotra.customer.core.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.models.AvailableCurrency;
import com.mirotra.customer.core.order.network.dtos.TipsValueDto;
import com.mirotra.customer.core.payment.models.TipAmount;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** The store's preset tips, each as its percent and the sum it makes of the order; one can be selected. */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.Holder> {
    private final List<TipAmount> tips = new ArrayList<>();
    private final BigDecimal orderAmount;
    private final AvailableCurrency currency;
    private final Context context;
    private final EditText amountInput;

    public TipsAdapter(List<TipsValueDto> values, BigDecimal orderAmount, AvailableCurrency currency, Context context, EditText amountInput) {
        for (TipsValueDto value : values) {
            tips.add(new TipAmount(value));
        }
        // A null order amount becomes zero, so every row shows a zero sum instead of failing.
        this.orderAmount = orderAmount != null ? orderAmount : BigDecimal.ZERO;
        this.currency = currency;
        this.context = context;
        this.amountInput = amountInput;
    }

    /** The selected preset, or null. */
    public TipAmount getSelectedTip() {
        for (TipAmount tip : tips) {
            if (tip.selected) {
                return tip;
            }
        }
        return null;
    }

    public void clearSelection() {
        for (TipAmount tip : tips) {
            tip.selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TipAmount tip = tips.get(position);
        // The sum is rounded half up to two places: 10% of 1234.50 is 123.45, and 15% of 99.99 is
        // 14.9985, shown as 15.00.
        BigDecimal sum = orderAmount.multiply(BigDecimal.valueOf(tip.percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        holder.text.setText(tip.percent + "% · " + DateFormatter.formatPrice(sum, currency));
        holder.text.setChecked(tip.selected);
        holder.itemView.setOnClickListener(v -> select(tip));
    }

    private void select(TipAmount selected) {
        // A preset replaces a typed amount.
        amountInput.setText("");
        for (TipAmount tip : tips) {
            // Tips are compared by identity, so only the tapped tip ends up selected even when two
            // presets share a percent.
            tip.selected = tip == selected;
        }
        // Rebinds every row, so the old choice's check mark turns off as the new one turns on.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(View view) {
            super(view);
            // The platform's single-choice row layout has a CheckedTextView as its root view,
            // which is why this cast holds.
            text = (CheckedTextView) view;
        }
    }
}
