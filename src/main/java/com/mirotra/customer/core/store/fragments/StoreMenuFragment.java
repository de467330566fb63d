/*
 * Loads a store's menu from MenuRepository by the id in the fragment's arguments, turns each
 * MenuItemDto into a MenuItemVo in a private adapter, and shows name and price rows in a
 * RecyclerView built in code. Tapping a row opens a dialog that lists the item's options with
 * their surcharges as checkboxes, plus a note field. Confirming collects the checked options in
 * menu order and passes the item, its price, the options and the note to the host activity cast to
 * MenuListener. The adapter's list serves both for display and for finding the tapped item by
 * position.
 */
package com.mirotra.customer.core.store.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.adapters.ItemClickListener;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import menu.MenuRepository;
import options.CartItemOptions;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A store's menu. Tapping an item asks for its options and a note, then hands it to the activity
 * (a MenuListener) to put in the cart.
 */
public class StoreMenuFragment extends BaseFragment implements ItemClickListener {
    /** What the menu asks of its host. */
    public interface MenuListener {
        /**
         * addItem in this fragment passes the menu price as historicPrice and null as
         * targetServiceMode. itemNote is null when no note was typed.
         */
        void onMenuItemAdded(MenuItemVo menuItem, BigDecimal historicPrice, CartItemOptions itemOptions, String targetServiceMode, String itemNote);

        void showDetailFragment();
    }

    /**
     * Created with the fragment, so the loaded items outlive a view recreation. Clicks come back
     * to this fragment through ItemClickListener.
     */
    private final MenuAdapter adapter = new MenuAdapter(this);

    public static StoreMenuFragment newInstance(String storeId) {
        StoreMenuFragment fragment = new StoreMenuFragment();
        Bundle args = new Bundle();
        args.putString("store_id", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    public String getStoreId() {
        // requireArguments throws IllegalStateException when the fragment was given no arguments,
        // as happens when it is built without newInstance.
        return requireArguments().getString("store_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is used; the list itself is the fragment's whole view.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each delivery replaces the whole list: it is cleared, refilled in the order received,
        // then notifyDataSetChanged, since no single change is tracked.
        MenuRepository.getInstance().loadMenuItems(getStoreId()).observeOn(AndroidSchedulers.mainThread()).subscribe(menu -> {
            adapter.items.clear();
            for (MenuItemDto dto : menu) {
                adapter.items.add(new MenuItemVo(dto));
            }
            adapter.notifyDataSetChanged();
        }, error -> Logger.logError(error));
    }

    @Override
    public void onItemClicked(int position) {
        MenuItemVo item = adapter.items.get(position);
        // labels and chosen are parallel arrays indexed like item.options. The dialog's listener
        // writes into chosen in place, and addItem later reads the same array.
        String[] labels = new String[item.options.size()];
        boolean[] chosen = new boolean[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Example: an option named Cheese with price 0.50 gives the label "Cheese +0.50".
            labels[i] = item.options.get(i).name + " +" + item.options.get(i).price.toPlainString();
        }
        EditText note = new EditText(requireContext());
        // A view id lets the framework save and restore the typed text with the view's state.
        note.setId(android.R.id.edit);
        note.setHint(R.string.menu_item_note);
        // Cancel adds nothing. The note text is read only when the positive button is pressed.
        new AlertDialog.Builder(requireContext())
                .setTitle(item.name + " " + item.price.toPlainString())
                .setMultiChoiceItems(labels, chosen, (dialog, which, isChecked) -> chosen[which] = isChecked)
                .setView(note)
                .setPositiveButton(R.string.add_to_cart, (dialog, which) -> addItem(item, chosen, note.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Builds the chosen options in menu order. With three options and chosen[0] and chosen[2]
     * true, the list holds options 0 and 2. An empty note is sent as null.
     */
    private void addItem(MenuItemVo item, boolean[] chosen, String note) {
        List<MenuItemDto.Option> options = new ArrayList<>();
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i]) {
                options.add(item.options.get(i));
            }
        }
        ((MenuListener) requireActivity()).onMenuItemAdded(item, item.price, new CartItemOptions(options), null, note.isEmpty() ? null : note);
    }

    private static class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        final List<MenuItemVo> items = new ArrayList<>();
        private final ItemClickListener listener;

        MenuAdapter(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MenuViewHolder holder = new MenuViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
            // Set once per holder. It reads the position at click time instead of capturing it at
            // bind time, so it follows the row after items move.
            holder.itemView.setOnClickListener(view -> listener.onItemClicked(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            holder.nameView.setText(items.get(position).name);
            // toPlainString shows the price without exponent notation, for example 12.50 rather
            // than a scientific form.
            holder.priceView.setText(items.get(position).price.toPlainString());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class MenuViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView priceView;

        MenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews() {
            // text1 and text2 are the two text views of android.R.layout.simple_list_item_2, which
            // the adapter inflates for each row.
            nameView = findView(android.R.id.text1);
            priceView = findView(android.R.id.text2);
        }
    }
}
