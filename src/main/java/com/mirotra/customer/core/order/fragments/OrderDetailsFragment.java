/*
 * Shows one placed order, loaded by an OrderHistoryPresenter built from the "order_id" argument,
 * and routes its buttons back to that presenter. onViewCreated creates the presenter, binds the
 * clicks and starts the load with progress shown. The loaded order arrives in showOrder, which
 * keeps it in a field and redraws every row and button from it; updateOrder and refresh reuse that
 * path. The "with_actions" argument, set in withArguments, decides whether the cancel, retry,
 * repeat and notification controls can appear at all. The notifications switch writes through the
 * orders API and is redrawn from the kept order when that call fails.
 */
package com.mirotra.customer.core.order.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.history.adapters.HistoryAdapter;
import com.mirotra.customer.core.order.network.dtos.HistoryOrderItemDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.presenters.OrderHistoryPresenter;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.List;

import orderdetails.OrderDetailsView;

/**
 * A placed order: its status (kept fresh by status pushes), store, total, note and lines; it can be
 * cancelled while new, sent again when failed, repeated into a new cart, and its notifications turned on or off.
 */
public class OrderDetailsFragment extends BaseFragment implements OrderDetailsView {
    /**
     * Created in onViewCreated, before any click listener can fire.
     */
    protected OrderHistoryPresenter presenter;
    /**
     * The last order drawn; null until the first load or update arrives, which refresh and
     * openStoreAddress check for.
     */
    protected HistoryOrderVo order;
    /**
     * Counts retry taps for this fragment instance, starting at 0, so the first retry passes 1 to
     * the presenter.
     */
    private int attempt;
    /**
     * Kept from onViewCreated; showOrder, showNote and setProgress skip drawing while it is null.
     */
    private View view;

    /**
     * The public entry point always enables the order's actions.
     */
    public static OrderDetailsFragment newInstance(String orderId) {
        return withArguments(new OrderDetailsFragment(), orderId, true);
    }

    /**
     * Generic so a subclass gets back its own type with the same argument keys. With withActions
     * false, showOrder hides cancel, retry, repeat and the notifications switch.
     */
    static <F extends OrderDetailsFragment> F withArguments(F fragment, String orderId, boolean withActions) {
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putBoolean("with_actions", withActions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_f_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // The presenter must exist before the listeners below, which read it on click.
        presenter = new OrderHistoryPresenter(this, requireArguments().getString("order_id"));
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> presenter.cancelOrder());
        view.findViewById(R.id.retryButton).setOnClickListener(v -> {
            // The button stays disabled until the presenter calls back, so repeated taps cannot
            // start overlapping retries; the callback enables it again whatever success is.
            v.setEnabled(false);
            // Pre-increment numbers the attempts 1, 2, 3 and so on.
            presenter.retryOrder(++attempt, success -> v.setEnabled(true));
        });
        // Reads the order field at click time, so it is null before the first load arrives.
        view.findViewById(R.id.repeatButton).setOnClickListener(v -> presenter.onHistoryOrderOpened(order));
        view.findViewById(R.id.detailsButton).setOnClickListener(v -> presenter.openOrderDetails());
        view.findViewById(R.id.orderStore).setOnClickListener(v -> presenter.selectStoreAddress(presenter.getStoreId(), null));
        // Progress is shown before subscribing; each outcome hides it first, then draws the order
        // or the error.
        showProgress();
        presenter.loadOrderDetails().subscribe(vo -> {
            hideProgress();
            showOrder((HistoryOrderVo) vo);
        }, error -> {
            hideProgress();
            showError((Throwable) error);
        });
    }

    @Override
    public void showOrder(HistoryOrderVo order) {
        // Stored before the view check, so an order that arrives without a view is still used by
        // refresh, the repeat button and openStoreAddress.
        this.order = order;
        if (view == null) {
            return;
        }
        // Read again on every redraw from the fragment's arguments.
        boolean withActions = requireArguments().getBoolean("with_actions");
        text(R.id.orderTitle, HistoryAdapter.title(requireContext(), order));
        text(R.id.orderStatus, HistoryAdapter.statusText(requireContext(), order.status));
        // The store's name, a line break and its formatted address; an order without a store
        // leaves the row empty.
        text(R.id.orderStore, order.store != null ? order.store.name + "\n" + DateFormatter.formatAddress(order.store.address) : "");
        text(R.id.orderTotal, getString(R.string.history_order_total, DateFormatter.formatPrice(order.amount, order.store)));
        text(R.id.orderNote, order.note);
        view.findViewById(R.id.detailsButton).setVisibility(order.hasDetails() ? View.VISIBLE : View.GONE);
        // Cancel appears only for NEW or ACCEPTED orders, and retry only for FAILED ones, both
        // only with actions; with withActions false neither appears, whatever the status.
        view.findViewById(R.id.cancelButton).setVisibility(withActions && (order.status == OrderDto.OrderStatuses.NEW
                || order.status == OrderDto.OrderStatuses.ACCEPTED) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.retryButton).setVisibility(withActions && order.status == OrderDto.OrderStatuses.FAILED ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.repeatButton).setVisibility(withActions ? View.VISIBLE : View.GONE);
        SwitchCompat notifications = view.findViewById(R.id.notificationsSwitch);
        // The listener is removed before setChecked, so restoring the saved state does not count
        // as a toggle and reach presenter.setNotificationsEnabled; it is attached again
        // afterwards.
        notifications.setOnCheckedChangeListener(null);
        notifications.setChecked(order.notificationsEnabled);
        notifications.setVisibility(withActions ? View.VISIBLE : View.GONE);
        notifications.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> presenter.setNotificationsEnabled(checked));
    }

    /**
     * Assumes the view is set and that the id names a TextView.
     */
    private void text(int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public void updateOrder(HistoryOrderVo order) {
        // A pushed update redraws the whole screen, as the first load does.
        showOrder(order);
    }

    @Override
    public void refresh() {
        // There is nothing to redraw before the first order arrives.
        if (order != null) {
            showOrder(order);
        }
    }

    @Override
    public void showDetails(List<HistoryOrderItemDto> details, boolean expanded) {
        // One entry per item: the name and quantity line, two spaces, the total priced with the
        // order's store, then the item's note on an indented next line when it has one. The
        // entries are joined with newlines, so an empty list leaves the row blank but still
        // visible.
        List<String> lines = new ArrayList<>();
        for (HistoryOrderItemDto item : details) {
            lines.add(getString(R.string.order_item_line, item.name, item.quantity) + "  "
                    + DateFormatter.formatPrice(item.totalPrice, order.store) + (item.note != null ? "\n  " + item.note : ""));
        }
        text(R.id.orderItems, String.join("\n", lines));
        view.findViewById(R.id.orderItems).setVisibility(View.VISIBLE);
    }

    @Override
    public void showNote(String note, boolean editable) {
        // A note can arrive before the view exists; it is then dropped.
        if (view != null) {
            text(R.id.orderNote, note);
        }
    }

    @Override
    public void showProgress() {
        setProgress(true);
    }

    @Override
    public void hideProgress() {
        setProgress(false);
    }

    @Override
    public void setProgress(boolean show) {
        if (view != null) {
            view.findViewById(R.id.orderProgress).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(Throwable error) {
        showErrorMessage(error);
    }

    @Override
    public void showErrorMessage(Throwable error) {
        // Logs the error, hides progress and shows the message in a long toast built with the
        // application context, not the fragment's.
        Logger.error(error);
        hideProgress();
        Toast.makeText(Application.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /** The store's address in a maps app. */
    @Override
    public void openStoreAddress(String storeId, String addressId) {
        // Nothing opens unless the kept order has a store with an address.
        if (order == null || order.store == null || order.store.address == null) {
            return;
        }
        String address = DateFormatter.formatAddress(order.store.address);
        // A geo URI with the coordinates, followed by the formatted address URL-encoded as the
        // query; ACTION_VIEW hands it to whichever app handles geo links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + order.store.address.latitude + "," + order.store.address.longitude
                + "?q=" + Uri.encode(address))));
    }

    @Override
    public void openOrder(String orderId, String storeId) {
        // Only the order id is passed on; storeId is not used.
        Navigator.openOrder(requireActivity(), "order_id", orderId, false, "", false);
    }

    /** The repeated order is the cart now: the order screen opens on it. */
    @Override
    public void onOrderRepeated(String orderId) {
        // Progress is hidden before the order screen opens.
        hideProgress();
        Navigator.openOrder(requireActivity(), "order_id", orderId, false, "", false);
    }

    @Override
    public void setNotificationsEnabled(String orderId, boolean enabled) {
        // The kept order's flag changes only after the API succeeds, so a later redraw shows the
        // last confirmed state.
        Application.getInstance().getOrdersApi().setNotificationsEnabled(orderId, enabled).subscribe(response -> {
            if (order != null) {
                order.notificationsEnabled = enabled;
            }
        }, error -> {
            // On failure, refresh redraws the switch from the unchanged order, which flips the
            // user's toggle back.
            showErrorMessage(error);
            refresh();
        });
    }

    @Override
    public void close() {
        // Skips navigation once the fragment is no longer attached.
        if (getActivity() != null) {
            Navigator.navigateBack(requireActivity());
        }
    }
}
