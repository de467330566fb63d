/*
 * Hosts the cart and checkout of one order in one store, with an OrderActivityPresenter that calls
 * back into it through CartHost and ActivityView. onCreate resolves the order and store from the
 * arguments, falling back to the store's current cart or to the cached order's store.
 * onViewCreated wires each checkout row and then takes one start path: refresh the order state
 * after payment, copy a past order into the cart, or show the cart and optionally refresh it for
 * checkout. The presenter pushes OrderVo snapshots into showOrder, which keeps the latest in a
 * field that the type, tip, gift and table pickers read. It also asks the fragment to open dialogs
 * whose choices go back to presenter callbacks. Every Rx subscription goes into one
 * CompositeSubscription, which onDestroy unsubscribes after releasing the presenter.
 */
package com.mirotra.customer.core.order.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.EventBus;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.ActionSheetItem;
import com.mirotra.customer.core.common.misc.DialogItem;
import com.mirotra.customer.core.common.models.Address;
import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.order.adapters.FloorPlanAdapter;
import com.mirotra.customer.core.order.model.OrderRepository;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.network.dtos.ReservationDto;
import com.mirotra.customer.core.order.network.dtos.TipsValueDto;
import com.mirotra.customer.core.order.presenters.OrderActivityPresenter;
import com.mirotra.customer.core.order.presenters.CartPresenter;
import com.mirotra.customer.core.order.vo.OrderVo;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.store.fragments.ShoppingCartFragment;
import com.mirotra.customer.core.store.misc.AddNewAddressParams;
import com.mirotra.customer.core.store.network.StoreApi;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cart.CartHost;
import options.CartItemOptions;
import rx.subscriptions.CompositeSubscription;
import ui.ActivityView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The order screen: the cart (ShoppingCartFragment) and, once the cart was sent, the checkout with the order's
 * type, address, time, table, payment, tip and note, each row choosing its value. OrderActivityPresenter
 * drives it.
 */
public class OrderFragment extends BaseFragment implements CartHost, ActivityView {
    /** Takes an instruction the customer typed for a part of the order. */
    public interface Callback {
        /**
         * The single method receives the typed text.
         */
        void onInstructionEntered(String instruction);
    }

    /**
     * Replaced when a past order is repeated; the click listeners read this field at click time,
     * so they reach the new presenter.
     */
    private OrderActivityPresenter presenter;
    /**
     * Holds every subscription passed to addSubscription, including nested ones; unsubscribed once
     * in onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The latest snapshot from showOrder; null until one arrives. The type, tip, gift and floor
     * plan pickers read its store and time.
     */
    private OrderVo order;

    public static Fragment newInstance(String orderId, String storeId, int orderViewType, boolean repeatOrder, String vdId, boolean openCheckout) {
        // Same as newInstanceFromPayment with fromPayment false.
        return newInstanceFromPayment(orderId, storeId, orderViewType, repeatOrder, vdId, openCheckout, false);
    }

    /** orderViewType 2 opens at the checkout, as openCheckout does. */
    public static Fragment newInstanceFromPayment(String orderId, String storeId, int orderViewType, boolean repeatOrder, String vdId, boolean openCheckout, boolean fromPayment) {
        // The keys written here are read back in onCreate and onViewCreated.
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        args.putString("store_id", storeId);
        args.putInt("orderViewType", orderViewType);
        args.putBoolean("repeat_order", repeatOrder);
        args.putString("vd_id", vdId);
        args.putBoolean("open_checkout", openCheckout);
        args.putBoolean("from_payment", fromPayment);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // When repeating, the given id is the past order rather than the cart, so it is dropped;
        // the store's cart is found below, and the presenter is rebuilt once the past order loads.
        String orderId = args.getBoolean("repeat_order") ? null : args.getString("order_id");
        String storeId = args.getString("store_id");
        // With only a store, the store's current order from the repository is used. With only an
        // order id, its store comes from the cache when the order is cached, and otherwise stays
        // null.
        if (orderId == null && storeId != null) {
            orderId = orders().getCurrentOrder(storeId, true).orderId;
        } else if (storeId == null && orderId != null && orders().getCachedOrder(orderId, false) != null) {
            storeId = orders().getCachedOrder(orderId, false).getStoreId();
        }
        // Built in onCreate, before any view exists, so every later callback has a presenter.
        presenter = new OrderActivityPresenter(this, orderId, storeId, false, args.getString("vd_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type and tip open local pickers because they need the kept order's store; the other rows
        // go straight to the presenter.
        view.findViewById(R.id.order_type).setOnClickListener(v -> chooseOrderType());
        view.findViewById(R.id.order_address).setOnClickListener(v -> presenter.onAddressClicked());
        view.findViewById(R.id.order_time).setOnClickListener(v -> presenter.onTimeClicked());
        view.findViewById(R.id.order_table).setOnClickListener(v -> presenter.onTableClicked());
        view.findViewById(R.id.order_party_size).setOnClickListener(v -> presenter.onPartySizeClicked());
        view.findViewById(R.id.order_payment).setOnClickListener(v -> presenter.onPaymentClicked());
        view.findViewById(R.id.order_tip).setOnClickListener(v -> chooseTip());
        view.findViewById(R.id.order_note).setOnClickListener(v -> presenter.onNoteClicked());
        view.findViewById(R.id.order_gifts).setOnClickListener(v -> presenter.onGiftsClicked());
        view.findViewById(R.id.order_place).setOnClickListener(v -> presenter.onProceedClicked());

        Bundle args = requireArguments();
        // Exactly one start path runs. After payment, only the order state is refreshed; a repeat
        // first loads the past order; otherwise the cart shows at once, and either openCheckout or
        // orderViewType 2 also asks for a cart refresh.
        if (args.getBoolean("from_payment")) {
            presenter.refreshOrderState(true);
        } else if (args.getBoolean("repeat_order")) {
            repeatOrder(args.getString("order_id"));
        } else {
            showCart();
            if (args.getBoolean("open_checkout") || args.getInt("orderViewType") == 2) {
                presenter.refreshCart();
            }
        }
        // Runs on every start path.
        presenter.loadMainStoreServiceTypes();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the subscriptions are dropped.
        presenter.release();
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private OrderRepository orders() {
        return Application.getAppComponent().orderRepository();
    }

    /** The past order's items become the store's cart. */
    private void repeatOrder(String pastOrderId) {
        addSubscription(orders().loadOrder(pastOrderId).subscribe(past -> {
            // The past order's store's current cart receives a new list holding the past order's
            // items, so the two orders do not share one list object.
            OrderDto cart = orders().getCurrentOrder(past.getStoreId(), true);
            cart.orderItems = new ArrayList<>(past.orderItems);
            // Saved before showCart looks the cart up in the cache by the presenter's order id.
            orders().saveLocally(cart);
            // The presenter bound to the old id is released, then replaced by one for the cart,
            // with the same vd_id argument.
            presenter.release();
            presenter = new OrderActivityPresenter(this, cart.orderId, cart.getStoreId(), false, requireArguments().getString("vd_id"));
            showCart();
        }, error -> showError(error)));
    }

    /** The cart, once the server has it: priced, with its store, and what the store no longer sells set apart. */
    private void showCart() {
        // Without a cached cart, the cart fragment is shown without sending anything. Otherwise
        // the cart goes through presenter.placeOrder, and the cart fragment is rebuilt whether
        // that succeeds or fails, after the error toast on failure.
        OrderDto cart = orders().getCachedOrder(presenter.getOrderId(), false);
        if (cart == null) {
            updateCart();
            return;
        }
        addSubscription(presenter.placeOrder(cart).subscribe(order -> updateCart(), error -> {
            showError(error);
            updateCart();
        }));
    }

    // --- CartHost ---

    @Override
    public CartPresenter getOrderPresenter() {
        // The activity presenter also serves as the cart's presenter.
        return presenter;
    }

    @Override
    public String getStoreName() {
        // Null until an order with a store has been shown.
        return order != null && order.store != null ? order.store.name : null;
    }

    // --- ActivityView ---

    @Override
    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    @Override
    public void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void showOrder(OrderVo order) {
        // Stored even without a view, so the pickers use the latest order.
        this.order = order;
        View view = getView();
        if (view == null) {
            return;
        }
        // These flags choose which rows appear: the address only for delivery and the party size
        // only for dine-in, while the table row follows isTableSelectable.
        boolean delivery = order.orderType == OrderDto.OrderType.DELIVERY;
        boolean dineIn = order.orderType == OrderDto.OrderType.DINE_IN;
        String notChosen = getString(R.string.not_chosen);
        // The type's ordinal indexes R.array.order_types, so entry n must name the type declared
        // n-th in OrderType.
        row(R.id.order_type, true, R.string.order_type, order.orderType != null
                ? getResources().getStringArray(R.array.order_types)[order.orderType.ordinal()] : notChosen);
        row(R.id.order_address, delivery, R.string.order_address,
                order.deliveryAddress instanceof Address ? DateFormatter.formatAddress((Address) order.deliveryAddress) : notChosen);
        row(R.id.order_time, true, R.string.order_time,
                order.deliveryTime != null ? DateFormatter.formatDate(order.deliveryTime) : getString(R.string.as_soon_as_possible));
        row(R.id.order_table, order.isTableSelectable(), R.string.order_table, order.table != null ? order.table.number : notChosen);
        row(R.id.order_party_size, dineIn, R.string.order_party_size, order.partySize != null ? String.valueOf(order.partySize) : notChosen);
        row(R.id.order_payment, true, R.string.order_payment, paymentName(order.paymentInstrument, order.paymentType));
        // toPlainString avoids exponent notation; a tip of 1E+2 shows as 100.
        row(R.id.order_tip, true, R.string.order_tip, order.tipsAmount.toPlainString());
        row(R.id.order_note, true, R.string.order_note, order.note != null ? order.note : notChosen);
        // The gifts row is hidden when the store has no gift list or an empty one.
        view.findViewById(R.id.order_gifts).setVisibility(order.store.gifts != null && !order.store.gifts.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> summary = new ArrayList<>();
        // The summary has the delivery price only for delivery with a known price, then the total,
        // shown as 0 when unknown. A set errorType adds one line: minimum delivery amount, address
        // outside the zone, or the general order error for any other code.
        if (delivery && order.deliveryPrice != null) {
            summary.add(getString(R.string.order_delivery_price, order.deliveryPrice.toPlainString()));
        }
        summary.add(getString(R.string.order_total, order.amount != null ? order.amount.toPlainString() : "0"));
        if (order.errorType != null) {
            summary.add(getString(order.errorType == ErrorCode.MIN_DELIVERY_AMOUNT ? R.string.min_delivery_amount
                    : order.errorType == ErrorCode.ADDRESS_NOT_IN_DELIVERY_ZONE ? R.string.address_not_in_delivery_zone_title : R.string.order_error));
        }
        ((TextView) view.findViewById(R.id.order_summary)).setText(android.text.TextUtils.join("\n", summary));
    }

    /**
     * Hidden rows still get their text, so a row shows current data as soon as it becomes visible.
     */
    private void row(int id, boolean shown, int format, String value) {
        TextView row = requireView().findViewById(id);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setText(getString(format, value));
    }

    /**
     * The alias wins. Otherwise the instrument's own type is used, or the given type when there is
     * no instrument. MOBILE or SBP read as in-app and anything else, null included, as pay at
     * store; for example, no instrument and type SBP gives payment_in_app.
     */
    private String paymentName(PaymentInstrument instrument, OrderDto.PaymentType type) {
        if (instrument != null && instrument.alias != null) {
            return instrument.alias;
        }
        OrderDto.PaymentType shown = instrument != null ? instrument.paymentType : type;
        return getString(shown == OrderDto.PaymentType.MOBILE || shown == OrderDto.PaymentType.SBP ? R.string.payment_in_app : R.string.pay_at_store);
    }

    @Override
    public void bindOrder(OrderVo order) {
        showOrder(order);
    }

    @Override
    public void onOrderResumed() {
        // Resuming only hides the progress indicator.
        showProgress(false);
    }

    @Override
    public void updateCart() {
        // Each call commits a fresh ShoppingCartFragment into R.id.order_cart, replacing the one
        // there.
        getChildFragmentManager().beginTransaction().replace(R.id.order_cart, ShoppingCartFragment.newInstance()).commit();
    }

    @Override
    public void showProgress(boolean show) {
        // Ignored while there is no view.
        if (getView() != null) {
            getView().findViewById(R.id.order_progress).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void stopLoading() {
        showProgress(false);
    }

    @Override
    public void showError(Throwable error) {
        // The toast falls back to the general order error text when the throwable has no message;
        // nothing is shown once the fragment is detached.
        showProgress(false);
        if (getContext() != null) {
            Toast.makeText(getContext(), error.getMessage() != null ? error.getMessage() : getString(R.string.order_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoadingError(Throwable error) {
        showError(error);
    }

    /**
     * Toasts only while attached to a context.
     */
    private void message(int text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showActionSheet(List<ActionSheetItem> items) {
        // Only the titles are shown; a tap goes to the presenter's listener with the item's index.
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        new AlertDialog.Builder(requireContext()).setItems(titles, presenter.getActionSheetListener()).show();
    }

    @Override
    public void showDialogItems(List<DialogItem> items) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        // Unlike the action sheet, each item runs its own action with the dialog.
        new AlertDialog.Builder(requireContext()).setItems(titles, (dialog, which) -> items.get(which).action.call(dialog)).show();
    }

    @Override
    public void showDateTimePicker(Date date, String title, boolean timeOnly) {
        // Starts from the given date, or from now when it is null. Seconds and milliseconds stay
        // as they were, since only the fields below are set.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // A 24-hour time picker writes hour and minute into the shared calendar and sends the
        // combined time to the presenter.
        TimePickerDialog time = new TimePickerDialog(requireContext(), (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            presenter.onDeliveryTimeSelected(calendar.getTime());
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        time.setTitle(title);
        // With timeOnly, the date part of the start value is kept.
        if (timeOnly) {
            time.show();
            return;
        }
        // The date picker sets the day first, then opens the time picker, so the presenter gets
        // one combined value; its zero-based month matches Calendar's.
        DatePickerDialog day = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            time.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        day.setTitle(title);
        day.show();
    }

    /** The floor plans, each with the reservations around the order's time; choosing one shows it to pick a table. */
    @Override
    public void selectTable(String tableId, String floorPlanId) {
        // Floor plans load first, then reservations; an error in either step shows a toast, and
        // the inner subscription is also added to the composite.
        addSubscription(presenter.loadFloorPlans().subscribe(plans -> addSubscription(presenter.loadTimeSlots().subscribe(
                reservations -> showFloorPlans((List<FloorPlanDto>) plans, tableId, (List<ReservationDto>) reservations),
                error -> showError((Throwable) error))), error -> showError((Throwable) error)));
    }

    private void showFloorPlans(List<FloorPlanDto> plans, String tableId, List<ReservationDto> reservations) {
        // A reservation is listed under each plan that has a table with its tableId. A null
        // reservation list counts as empty, so every plan gets an empty list. For example, a
        // reservation for table T1 lands only in the plan whose tables include T1.
        Map<String, List<ReservationDto>> byPlan = new HashMap<>();
        for (FloorPlanDto plan : plans) {
            List<ReservationDto> planReservations = new ArrayList<>();
            for (ReservationDto reservation : reservations != null ? reservations : new ArrayList<ReservationDto>()) {
                for (TableDto table : plan.tables) {
                    if (table.tableId.equals(reservation.tableId)) {
                        planReservations.add(reservation);
                    }
                }
            }
            byPlan.put(plan.planId, planReservations);
        }
        // The plans are listed in a dialog; picking one closes it and opens a second dialog that
        // draws that plan.
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        FloorPlanAdapter adapter = new FloorPlanAdapter(requireContext(), plans, tableId, byPlan);
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.choose_table).setView(list).show();
        adapter.setListener(plan -> {
            dialog.dismiss();
            FloorPlanView view = new FloorPlanView(requireContext());
            // 240 dp converted to pixels by screen density; density 2.0 gives 480.
            view.setMinimumHeight((int) (getResources().getDisplayMetrics().density * 240));
            // Drawn for the order's delivery time with only that plan's reservations, with the
            // current table preselected.
            view.setFloorplan(plan, order.deliveryTime, byPlan.get(plan.planId));
            view.setSelectedTableId(tableId);
            AlertDialog planDialog = new AlertDialog.Builder(requireContext()).setTitle(plan.name).setView(view).show();
            view.setOnTableClickListener((v, table) -> {
                // The dialog closes before the view and the tapped table go to the presenter.
                planDialog.dismiss();
                presenter.onTableSelected(v, table);
            });
        });
    }

    @Override
    public void selectPartySize(Integer partySize) {
        // Sizes 1 to 8 with nothing preselected; list index which maps to size which + 1, so index
        // 0 gives 1.
        String[] sizes = new String[8];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(requireContext()).setItems(sizes, (dialog, which) -> presenter.onPartySizeSelected(which + 1)).show();
    }

    private void input(int title, String text, Action1<String> onDone) {
        // Only OK reports the text, which may be empty; dismissing the dialog sends nothing.
        EditText field = new EditText(requireContext());
        field.setText(text);
        new AlertDialog.Builder(requireContext()).setTitle(title).setView(field)
                .setPositiveButton(R.string.ok, (dialog, which) -> onDone.call(field.getText().toString())).show();
    }

    @Override
    public void selectVehicle() {
        // The typed text goes to the presenter with true and no third value.
        input(R.string.vehicle, null, vehicle -> presenter.onVehicleSelected(true, vehicle, null));
    }

    @Override
    public void editNote(String note) {
        // A null item id marks the note as the whole order's.
        input(R.string.order_note_title, note, text -> presenter.onNotesEditionDone(text, null));
    }

    @Override
    public void editItemNote(String orderItemId, String note, boolean editable) {
        // Same dialog as editNote, with the item's id attached.
        input(R.string.order_note_title, note, text -> presenter.onNotesEditionDone(text, orderItemId));
    }

    @Override
    public void showInstructions(List<String> instructions, boolean editable) {
        // The list is read-only whatever editable says; the positive button opens the text input.
        new AlertDialog.Builder(requireContext()).setTitle(R.string.instructions).setItems(instructions.toArray(new String[0]), null)
                .setPositiveButton(R.string.add_instruction, (dialog, which) -> showInstructionInput()).show();
    }

    @Override
    public void showInstructionInput() {
        input(R.string.instructions, null, text -> presenter.onInstructionEntered(text));
    }

    /** The item's options and quantity to change; the edited item replaces it in the cart. */
    @Override
    public void openMenuItem(OrderItem item, StoreFullDto store, MenuItemDto menuItem) {
        // Quantity field preset to the item's count and limited to number input.
        EditText quantity = new EditText(requireContext());
        quantity.setId(android.R.id.edit);
        quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantity.setHint(R.string.order_item_quantity);
        quantity.setText(String.valueOf(item.quantity));
        String[] names = new String[menuItem.options.size()];
        boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            MenuItemDto.Option option = menuItem.options.get(i);
            names[i] = option.name;
            // An option starts checked when the item's chosen options contain one with the same
            // id; null options leave all unchecked.
            for (MenuItemDto.Option chosen : item.options != null ? item.options : new ArrayList<MenuItemDto.Option>()) {
                // |= keeps the flag true once any chosen option matches.
                checked[i] |= chosen.id.equals(option.id);
            }
        }
        new AlertDialog.Builder(requireContext()).setTitle(menuItem.name)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setView(quantity)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    List<MenuItemDto.Option> options = new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        if (checked[i]) {
                            options.add(menuItem.options.get(i));
                        }
                    }
                    MenuItemVo edited = new MenuItemVo(menuItem);
                    // An empty field gives 0; text 3 gives 3.
                    edited.quantity = quantity.length() > 0 ? Integer.parseInt(quantity.getText().toString()) : 0;
                    // The original weight and orderItemId go along, so the presenter can match the
                    // edited item to its existing cart line.
                    presenter.onMenuItemEdited(edited, item.weight, new CartItemOptions(options), null, item.orderItemId);
                }).show();
    }

    @Override
    public void openOrderEditor(OrderDto order, StoreFullDto store) {
        // Opening the order editor hides the checkout and leaves the cart.
        collapse(true);
    }

    @Override
    public void openPaymentMethods() {
        // Instruments load on each open. A tap selects one; a long press closes the dialog and
        // passes the instrument to the long-click handler instead.
        addSubscription(presenter.loadPaymentInstruments().subscribe(list -> {
            List<PaymentInstrument> instruments = (List<PaymentInstrument>) list;
            String[] names = new String[instruments.size()];
            for (int i = 0; i < names.length; i++) {
                // No fallback type is given, so names come from the alias or the instrument's own
                // type.
                names[i] = paymentName(instruments.get(i), null);
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setItems(names, (d, which) -> presenter.onPaymentInstrumentSelected(instruments.get(which), true)).show();
            dialog.getListView().setOnItemLongClickListener((parent, v, position, id) -> {
                dialog.dismiss();
                presenter.onPaymentInstrumentLongClicked(instruments.get(position), true);
                return true;
            });
        }, error -> showError((Throwable) error)));
    }

    @Override
    public void openPayment(String orderId, PaymentInstrument instrument) {
        // The payment screen is named by class string and receives only the order id; the
        // instrument is not passed.
        startActivity(new Intent().setClassName(requireContext(), "com.mirotra.customer.core.payment.activities.PaymentActivity")
                .putExtra("order_id", orderId));
    }

    private void chooseOrderType() {
        // Only the types the presenter maps from the store's service types are offered, named
        // through the same array as the type row.
        List<OrderDto.OrderType> types = presenter.mapOrderTypes(order.store.serviceTypes);
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getResources().getStringArray(R.array.order_types)[types.get(i).ordinal()];
        }
        new AlertDialog.Builder(requireContext()).setItems(names, (dialog, which) -> presenter.onOrderTypeSelected(types.get(which))).show();
    }

    /** No tip, or one the store offers. */
    private void chooseTip() {
        // The first entry is always a zero tip, followed by one entry per value in the store's tip
        // settings.
        List<TipAmount> tips = new ArrayList<>();
        tips.add(new TipAmount(BigDecimal.ZERO));
        if (order.store.tipsSettings != null) {
            for (TipsValueDto value : order.store.tipsSettings.tipsValue) {
                tips.add(new TipAmount(value));
            }
        }
        String[] names = new String[tips.size()];
        for (int i = 0; i < names.length; i++) {
            // Entries without a percent, the zero one included, use the no-tip label.
            names[i] = tips.get(i).percent != null ? getString(R.string.tip_percent, tips.get(i).percent) : getString(R.string.no_tip);
        }
        new AlertDialog.Builder(requireContext()).setItems(names, (dialog, which) -> presenter.onTipSelected(tips.get(which))).show();
    }

    @Override
    public void openGifts() {
        // No gift starts checked; OK sends the checked ones, possibly none.
        List<GiftItemResponseDto> gifts = order.store.gifts;
        String[] names = new String[gifts.size()];
        boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = gifts.get(i).name;
        }
        new AlertDialog.Builder(requireContext()).setTitle(R.string.gifts)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    List<GiftItemResponseDto> chosen = new ArrayList<>();
                    for (int i = 0; i < names.length; i++) {
                        if (checked[i]) {
                            chosen.add(gifts.get(i));
                        }
                    }
                    presenter.onGiftsSelected(chosen);
                }).show();
    }

    @Override
    public void selectStore(String storeId, String storeName) {
        // The arguments are ignored; the picker lists stores with no filter.
        selectStoreForAddress(null, null, null);
    }

    /** The stores open at the time (now when none) for the order type; choosing one moves the order there. */
    @Override
    public void selectStoreForAddress(String tenantId, String orderTypeFilter, Date deliveryTime) {
        // Results are observed on the main thread before the dialog is built. With no
        // orderTypeFilter every store is listed; otherwise only stores open at deliveryTime, or
        // now, for that type.
        addSubscription(Application.getAppComponent().api(StoreApi.class).getStores(null, null).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            List<StoreLessDto> stores = new ArrayList<>();
            for (StoreLessDto store : response.result.results) {
                if (orderTypeFilter == null || store.isOpenAt(deliveryTime != null ? deliveryTime : new Date(), OrderDto.OrderType.fromFilterValue(orderTypeFilter))) {
                    stores.add(store);
                }
            }
            String[] names = new String[stores.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = stores.get(i).name;
            }
            new AlertDialog.Builder(requireContext()).setItems(names, (dialog, which) -> presenter.onStoreSelected(stores.get(which))).show();
        }, error -> showError(error)));
    }

    /** Without a map to pick from, a new address is where the device is. */
    @Override
    public void openAddNewAddress(AddNewAddressParams params) {
        // The device's current address becomes the delivery address; a null result shows a message
        // instead.
        addSubscription(presenter.getCurrentLocationAddress().subscribe(address -> {
            if (address != null) {
                presenter.setDeliveryAddress((Address) address);
            } else {
                message(R.string.no_location);
            }
        }, error -> showError((Throwable) error)));
    }

    @Override
    public void openAddressEditor(Address address) {
        // Editing an existing address is answered with the unsupported-action message.
        showUnsupportedAction();
    }

    @Override
    public void openMenu() {
        Navigator.openMenu(requireActivity(), presenter.getStoreId());
    }

    @Override
    public void openCart(String orderId, boolean animated) {
        // Showing the cart hides the checkout; the animated flag has no effect here.
        collapse(animated);
    }

    @Override
    public void openLogin() {
        Navigator.openLogin(requireActivity());
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Each overlay goes on the back stack, so Back removes them one at a time.
        getChildFragmentManager().beginTransaction().add(R.id.order_overlay, fragment).addToBackStack(null).commit();
    }

    @Override
    public void expand(boolean animated) {
        // Shows the checkout panel; animated is not used.
        requireView().findViewById(R.id.order_checkout).setVisibility(View.VISIBLE);
    }

    @Override
    public void collapse(boolean animated) {
        requireView().findViewById(R.id.order_checkout).setVisibility(View.GONE);
    }

    /** The placed order leaves the device's carts. */
    @Override
    public void showOrderPlaced() {
        // The presenter clears the order, the place button is disabled against a second tap, and
        // the summary is replaced.
        presenter.clearOrder();
        requireView().findViewById(R.id.order_place).setEnabled(false);
        ((TextView) requireView().findViewById(R.id.order_summary)).setText(R.string.order_placed);
    }

    @Override
    public void showStoreClosed(StoreFullDto store) {
        message(R.string.store_closed_now);
    }

    @Override
    public void showContactVerification() {
        message(R.string.contact_not_verified);
    }

    @Override
    public void showUnverifiedContact() {
        // Same message as showContactVerification.
        message(R.string.contact_not_verified);
    }

    @Override
    public void showUnsupportedAction() {
        message(R.string.order_type_unsupported);
    }

    @Override
    public void closeOrder() {
        // Finishes the whole activity, not only this fragment.
        close();
    }

    @Override
    public void close() {
        // Does nothing once the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
