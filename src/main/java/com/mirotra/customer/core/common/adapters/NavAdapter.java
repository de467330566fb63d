/*
 * Builds the side menu's rows from the DrawerItem values the flags let through, plus an optional
 * first row with the region's name, and shows each row as a one-line text view. updateItems
 * rebuilds the list and redraws the whole adapter. offset() shifts positions so the region row,
 * when there is one, sits at 0. A click on an item row calls back into the owning activity's
 * selectNavItem; the region row has no click.
 */
package com.mirotra.customer.core.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.common.models.DrawerItem;
import com.mirotra.customer.core.store.network.dtos.RegionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's rows: the region's name, then the items the tenant and the user have. Ordering
 * screens (menu, history) need an available store, the profile needs a signed-in user, and a tenant with
 * the drawer off shows none.
 */
public class NavAdapter extends RecyclerView.Adapter<NavAdapter.Holder> {
    /**
     * Receives selectNavItem calls from item-row clicks.
     */
    private final BaseNavDrawerActivity activity;
    private final List<DrawerItem> items = new ArrayList<>();
    private String regionName;

    public NavAdapter(BaseNavDrawerActivity activity, boolean isDrawerEnabled, boolean isStoreAvailable, boolean isBottomNav) {
        this.activity = activity;
        // At construction no region is known and the user counts as signed out, so the profile row
        // stays hidden until updateItems runs with real values.
        updateItems(isDrawerEnabled, isStoreAvailable, isBottomNav, null, false);
    }

    public void updateItems(boolean isDrawerEnabled, boolean isStoreAvailable, boolean isBottomNav, RegionDto region, boolean isSignedIn) {
        items.clear();
        regionName = region != null ? region.name : null;
        // Rows keep DrawerItem's declared order. Example: drawer on, store unavailable, signed out
        // drops MENU, HISTORY and PROFILE and keeps the rest. With the drawer off the list is
        // empty, but a region row still shows when a region is given.
        for (DrawerItem item : DrawerItem.values()) {
            boolean ordering = item == DrawerItem.MENU || item == DrawerItem.HISTORY;
            if (isDrawerEnabled && (!ordering || isStoreAvailable) && (item != DrawerItem.PROFILE || isSignedIn)) {
                items.add(item);
            }
        }
        // Refreshes the whole set because the item list and the region row may both have changed.
        notifyDataSetChanged();
    }

    /**
     * 1 when the region row is present, so adapter positions run one past the items list.
     */
    private int offset() {
        return regionName != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + offset();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < offset()) {
            holder.text.setText(regionName);
            // Holders are recycled, so the listener is cleared; otherwise a reused view would
            // still run the action of the item it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Example: with a region row, position 3 maps to items.get(2).
        DrawerItem item = items.get(position - offset());
        holder.text.setText(item.titleRes);
        holder.itemView.setOnClickListener(v -> activity.selectNavItem(item, true));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
