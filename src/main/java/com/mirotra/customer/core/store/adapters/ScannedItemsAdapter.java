/*
 * Binds each OrderItem of a shared list to a row with its name, a quantity-and-price text
 * formatted for the store, and a highlight for rows whose position is flagged true in a shared
 * map. The adapter keeps the list and the map as passed, so the activity that owns them changes
 * what is shown by changing them and asking for a refresh. Each row's remove button calls the
 * activity and the cart view model in a fixed order.
 */
package com.mirotra.customer.core.store.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.store.activities.ScanningBarcodeActivity;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;
import java.util.Map;

import menu.CartViewModel;

/**
 * The cart's lines on the scanning screen: name, quantity and price, the lines added by the last scan marked
 * as new (by position); each line can be taken out of the cart.
 */
public class ScannedItemsAdapter extends RecyclerView.Adapter<ScannedItemsAdapter.ItemViewHolder> {
    private final ScanningBarcodeActivity activity;
    private final List<OrderItem> items;
    private final StoreFullDto store;
    private final CartViewModel viewModel;
    /**
     * Keyed by adapter position, not by item. A missing key and a false value both mean an
     * ordinary row.
     */
    private final Map<Integer, Boolean> isNewItem;

    public ScannedItemsAdapter(ScanningBarcodeActivity activity, List<OrderItem> items, StoreFullDto store,
            CartViewModel viewModel, Map<Integer, Boolean> isNewItem) {
        this.activity = activity;
        this.items = items;
        this.store = store;
        this.viewModel = viewModel;
        this.isNewItem = isNewItem;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_li_scanned_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.name);
        // The quantity string resource takes two arguments: the item's quantity and its local
        // total price formatted for this store.
        holder.quantity.setText(activity.getString(R.string.scanned_item_quantity, item.quantity,
                DateFormatter.formatPrice(item.localTotalPrice, store)));
        // Boolean.TRUE.equals treats an absent entry (null) as not new. The background is always
        // set, so a recycled row that was highlighted loses the highlight.
        holder.itemView.setBackgroundResource(Boolean.TRUE.equals(isNewItem.get(position)) ? R.color.scanned_item_new : android.R.color.transparent);
        // The lambda captures the item bound now, and every bind sets a new listener.
        // clearPreviousItems runs before the view model removes the item, and the cart view is
        // refreshed only after the removal.
        holder.remove.setOnClickListener(v -> {
            activity.clearPreviousItems();
            viewModel.removeItem(item);
            activity.refreshCartView();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView quantity;
        final View remove;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.scannedItemName);
            quantity = itemView.findViewById(R.id.scannedItemQuantity);
            remove = itemView.findViewById(R.id.scannedItemRemove);
        }
    }
}
