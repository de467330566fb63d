/*
 * Binds a copy of the cart rows to the cart list and reports edits, removals and an emptied cart
 * through three optional listeners. The available flag, fixed at construction, and each row's
 * unavailable mark together decide whether a row is dimmed and whether tapping it edits. A removal
 * updates this adapter's copy before the listener hears of it, so the rows shown can differ from
 * the caller's list.
 */
package com.mirotra.customer.core.store.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mappers.CartItemMapper;

/**
 * The cart's rows: name and quantity, category, options and note, price, and a remove button. Tapping a row
 * edits the item while the store takes orders; items it no longer sells can only be removed. Removing the
 * last row asks the cart to sync.
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.ItemViewHolder> {
    public interface SyncRequestedListener {
        void onSyncRequested();
    }

    public interface EditItemListener {
        void onEditItem(OrderItem item);
    }

    public interface RemoveItemListener {
        void onRemoveItem(OrderItem item);
    }

    private final Context context;
    private final List<CartItemMapper.CartItem> rows;
    private final boolean available;
    private SyncRequestedListener onSyncRequested;
    private EditItemListener onEditItem;
    private RemoveItemListener onRemoveItem;

    public CartItemsAdapter(Context context, List<CartItemMapper.CartItem> rows, boolean available) {
        this.context = context;
        // Copying means removals here never change the caller's list, and the caller's later
        // changes never reach the adapter.
        this.rows = new ArrayList<>(rows);
        this.available = available;
    }

    public void setOnSyncRequested(SyncRequestedListener listener) {
        onSyncRequested = listener;
    }

    public void setOnEditItem(EditItemListener listener) {
        onEditItem = listener;
    }

    public void setOnRemoveItem(RemoveItemListener listener) {
        onRemoveItem = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.store_li_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CartItemMapper.CartItem row = rows.get(position);
        OrderItem item = row.item;
        holder.name.setText(context.getString(R.string.cart_item_name, item.quantity, item.name));
        List<String> details = new ArrayList<>();
        // Category, description and note are each kept only when non-empty, then joined with
        // newlines. For example, category "Rolls", an empty description and note "no ginger" give
        // "Rolls\nno ginger".
        for (String detail : new String[]{item.categoryName, item.description, item.note}) {
            if (!TextUtils.isEmpty(detail)) {
                details.add(detail);
            }
        }
        // The unavailability notice always comes last.
        if (row.unavailable) {
            details.add(context.getString(R.string.cart_item_unavailable));
        }
        holder.details.setText(TextUtils.join("\n", details));
        // The server total is preferred, with the local total as fallback; with neither, the price
        // text is empty. toPlainString avoids exponent notation, so a total of 12.50 with currency
        // "EUR" shows as "12.50 EUR".
        BigDecimal price = item.totalPrice != null ? item.totalPrice : item.localTotalPrice;
        holder.price.setText(price == null ? "" : item.currency != null ? price.toPlainString() + " " + item.currency : price.toPlainString());
        // Rows are dimmed to half opacity when the item is unavailable or the store is not taking
        // orders.
        holder.itemView.setAlpha(row.unavailable || !available ? 0.5f : 1f);
        // Passing null when editing is not allowed also clears a listener left on a recycled
        // holder.
        holder.itemView.setOnClickListener(available && !row.unavailable && onEditItem != null ? v -> onEditItem.onEditItem(item) : null);
        // Removal stays possible on every row. It captures the row object rather than its
        // position, so it still finds the right row after earlier removals shift positions.
        holder.remove.setOnClickListener(v -> remove(row));
    }

    private void remove(CartItemMapper.CartItem row) {
        // The row is looked up by equals at tap time, removed from the copy and announced to the
        // list, so the removal animates before the listeners run.
        int position = rows.indexOf(row);
        rows.remove(position);
        notifyItemRemoved(position);
        if (onRemoveItem != null) {
            onRemoveItem.onRemoveItem(row.item);
        }
        // A sync is requested only when this removal empties the list and a listener is set.
        if (rows.isEmpty() && onSyncRequested != null) {
            onSyncRequested.onSyncRequested();
        }
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;
        final TextView price;
        final View remove;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cart_item_name);
            details = itemView.findViewById(R.id.cart_item_details);
            price = itemView.findViewById(R.id.cart_item_price);
            remove = itemView.findViewById(R.id.cart_item_remove);
        }
    }
}
