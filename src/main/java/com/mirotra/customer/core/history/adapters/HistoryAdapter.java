/*
 * RecyclerView adapter for the order history. It keeps its own copy of the orders, replaced by
 * setOrders, and binds each row's title, store name, and status with total. Row taps go to the
 * onOrderClicked consumer and store-name taps to the Listener's onStoreSelected. title and
 * statusText are static, so other screens can build the same texts.
 */
package com.mirotra.customer.core.history.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The order history list: one row per placed order (number and date, store, status and total). */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.OrderViewHolder> {

    /** What the history list asks of its host. */
    public interface Listener {
        void onStoreSelected(StoreFullDto store);

        boolean isOnHistoryOrProfile();
    }

    private final Listener listener;
    private final Consumer<HistoryOrderVo> onOrderClicked;
    /**
     * A private copy, so later changes to the caller's list do not reach the adapter without
     * another setOrders.
     */
    private final List<HistoryOrderVo> orders = new ArrayList<>();

    public HistoryAdapter(Listener listener, Consumer<HistoryOrderVo> onOrderClicked) {
        this.listener = listener;
        this.onOrderClicked = onOrderClicked;
    }

    /**
     * Replaces everything and redraws every row; a null list would fail in addAll.
     */
    public void setOrders(List<HistoryOrderVo> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /** "Order #1041, 18 Dec 2026, 10:15". */
    public static String title(Context context, HistoryOrderVo order) {
        // A missing order number is shown as 0, and the date part is added only when there is a
        // creation date.
        String title = context.getString(R.string.history_order_number, order.number != null ? order.number : 0L);
        return order.dateCreated != null ? title + ", " + DateFormatter.formatDate(order.dateCreated) : title;
    }

    public static String statusText(Context context, OrderDto.OrderStatuses status) {
        // A missing status shows no status text, leaving only the separator and total in the row.
        if (status == null) {
            return "";
        }
        switch (status) {
            case NEW:
                return context.getString(R.string.order_status_new);
            case ACCEPTED:
                return context.getString(R.string.order_status_accepted);
            case READY:
                return context.getString(R.string.order_status_ready);
            case CLOSED:
                return context.getString(R.string.order_status_closed);
            case CANCELED:
                return context.getString(R.string.order_status_canceled);
            default:
                // Any status not listed above shows the failed text.
                return context.getString(R.string.order_status_failed);
        }
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_li_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        HistoryOrderVo order = orders.get(position);
        Context context = holder.itemView.getContext();
        holder.title.setText(title(context, order));
        holder.store.setText(order.store != null ? order.store.name : "");
        // Set on every bind because rows are reused; a row without a store ignores taps on the
        // store field.
        holder.store.setOnClickListener(v -> {
            if (order.store != null) {
                listener.onStoreSelected(order.store);
            }
        });
        // Joins the status and the total formatted with the order's store, separated by " · ".
        holder.status.setText(statusText(context, order.status) + " · "
                + context.getString(R.string.history_order_total, DateFormatter.formatPrice(order.amount, order.store)));
        holder.itemView.setOnClickListener(v -> onOrderClicked.accept(order));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the row's three text views once per inflated row, not on every bind.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView store;
        final TextView status;

        OrderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.orderTitle);
            store = itemView.findViewById(R.id.orderStore);
            status = itemView.findViewById(R.id.orderStatus);
        }
    }
}
