/*
 * RecyclerView adapter for a filter screen over a Store: it shows a reset row followed by the
 * items a FilterDataSource builds from that store. Each item's view type id selects a layout and a
 * holder through FilterViewType. Rows and switches send taps to toggleFilter, which asks the data
 * source to apply the toggle and rebuilds the list with a DiffUtil diff, while the slider writes
 * its distance limit straight into the store. Reset clears the app cache and the store, then calls
 * the onReset callback.
 */
package com.mirotra.customer.core.browse.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.Units;
import com.mirotra.customer.core.store.entity.Store;
import com.yumasoft.ypos.rashensushen.customer.R;
import config.FeatureFlags;
import actions.Action;
import filters.FilterItem;

import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.DiffUtil;

public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.FilterViewHolder> {

    /**
     * The one store read by the data source and by the holders, which may also write to it; the
     * field is final, so it is never replaced.
     */
    private final Store filter;
    private final Action onReset;
    /**
     * The list currently shown; buildItems replaces it as a whole instead of editing it in place.
     */
    private List<FilterItem> items;
    private final FilterDataSource filterSource;

    public BrowseAdapter(Store filter, Action onReset, FilterDataSource filterSource) {
        this.filter = filter;
        this.onReset = onReset;
        this.filterSource = filterSource;
        items = new ArrayList<>();
        // Builds the first list with updateList true, so the diff against the empty list is
        // dispatched as an insertion of every item.
        loadItems(filter);
    }

    /**
     * The data source applies the toggle to the store first; the diff is dispatched only when
     * applyToggle reports a change, otherwise the rebuilt list replaces the old one without
     * notifying the RecyclerView.
     */
    private void toggleFilter(FilterItem filterItem){
        boolean changed = filterSource.applyToggle(filter, filterItem);
        buildItems(filter, changed);
    }

    /**
     * Reached from the reset item that buildItems always puts first. The list is not rebuilt here;
     * onReset is called last, after the cache, the store and the preference are updated.
     */
    private void resetFilters() {
        Application.getInstance().getCache().clear();
        filter.reset();
        if (FeatureFlags.showOpenNow) {
            AppPreferences.put("show_open_now", true);
        }
        onReset.call();
    }

    private void loadItems(Store filter) {
        buildItems(filter, true);
    }

    /**
     * The reset item always sits at position 0, before the data source's filters, so the list
     * holds at least one item even when buildFilters returns none.
     */
    private void buildItems(Store filter, boolean updateList) {
        final List<FilterItem> newItems = new ArrayList<>();
        newItems.add(new FilterItem(this::resetFilters, R.string.reset_filters));
        newItems.addAll(filterSource.buildFilters(filter));
        if (updateList) {
            // The callback reads the old list from the items field, so the field is replaced only
            // after the diff is computed and dispatched. Example: an old list of 3 items and a new
            // one of 4 whose first 3 match gives a single insertion at position 3.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return items.get(oldItemPosition).isSameItem(newItems.get(newItemPosition));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return items.get(oldItemPosition).equals(newItems.get(newItemPosition));
                }
            }).dispatchUpdatesTo(BrowseAdapter.this);
        }
        items = newItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The FilterViewType id of the item, which onCreateViewHolder maps back to a layout and a
        // holder.
        return items.get(position).viewType.id;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getById returns null for an id that no FilterViewType has.
        FilterViewType filterViewType = FilterViewType.getById(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(filterViewType.layoutRes, parent, false);
        return filterViewType.getViewHolder(this, itemView);
    }

    /**
     * Rebuilds from the store's current state and always dispatches the diff, unlike a toggle that
     * reports no change.
     */
    public void refresh() {
        loadItems(filter);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(items.get(position), filter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * buildFilters supplies the items after the reset row; applyToggle changes the store for one
     * item and returns whether that should be dispatched as a list update.
     */
    public interface FilterDataSource {
        List<FilterItem> buildFilters(Store filter);
        boolean applyToggle(Store filter, FilterItem filterItem);
    }

    /**
     * bind receives the store as well as the item, so a holder such as the slider can read and
     * write it directly.
     */
    abstract static class FilterViewHolder extends BaseViewHolder {
        FilterViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(FilterItem item, Store filter);
    }

    /**
     * Shows only the item title and handles no clicks.
     */
    private static class HeaderViewHolder extends FilterViewHolder {
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            titleView = findView(R.id.rowName);
        }

        @Override
        public void bind(FilterItem item, Store filter) {
            titleView.setText(item.title);
        }

    }

    private static class RowViewHolder extends FilterViewHolder {
        TextView nameView;
        View checkedView;
        private final BrowseAdapter adapter;

        RowViewHolder(View itemView, BrowseAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            checkedView = findView(R.id.rowChecked);
        }

        @Override
        public void bind(FilterItem item, Store filter) {
            // A non-empty customTitle takes precedence over the title resource.
            if (TextUtils.isEmpty(item.customTitle)){
                nameView.setText(item.title);
            } else {
                nameView.setText(item.customTitle);
            }
            if (item.checked) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled view always toggles the item
            // it currently shows.
            itemView.setOnClickListener((view) -> onRowClick(item, view));
        }

        private void onRowClick(FilterItem item, View view) {
            // The check mark is not changed here; it follows from the rebuilt list when the row is
            // bound again.
            adapter.toggleFilter(item);
        }
    }

    private static class ButtonViewHolder extends FilterViewHolder {
        Button button;

        ButtonViewHolder(View itemView, BrowseAdapter adapter) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            button = findView(R.id.rowButton);
        }

        @Override
        public void bind(FilterItem item, Store filter) {
            if (TextUtils.isEmpty(item.customTitle)){
                button.setText(item.title);
            } else {
                button.setText(item.customTitle);
            }
            button.setOnClickListener((view) -> onButtonClick(item, view));
        }

        /**
         * Buttons touch neither the store nor the list; only the item's own action runs, and an
         * item without one does nothing.
         */
        private static void onButtonClick(FilterItem item, View view) {
            if (item.action != null) {
                item.action.call();
            }
        }
    }

    /**
     * Binds a switch whose changes go through toggleFilter; a tap on the whole row flips the
     * switch as well.
     */
    private static class SwitchViewHolder extends FilterViewHolder {
        TextView nameView;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        Switch switchView;
        private final BrowseAdapter adapter;

        SwitchViewHolder(View itemView, BrowseAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            switchView = findView(R.id.rowSwitch);
        }

        @Override
        public void bind(FilterItem item, Store filter) {
            if (TextUtils.isEmpty(item.customTitle)){
                nameView.setText(item.title);
            } else {
                nameView.setText(item.customTitle);
            }
            // The listener of the row bound before is dropped and this one set after setChecked,
            // so restoring the bound state does not count as a user toggle.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(item.checked);
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(item, buttonView, isChecked));
            itemView.setOnClickListener(this::onRowClicked);
        }

        /**
         * The item is toggled before item.checked is updated, so applyToggle sees the value from
         * before the change. When the flag is on, the stored preference follows isChecked.
         */
        private void onSwitchChanged(FilterItem item, CompoundButton buttonView, boolean isChecked) {
            adapter.toggleFilter(item);
            item.checked = isChecked;
            if (FeatureFlags.showOpenNow) {
                AppPreferences.put("show_open_now", isChecked);
            }
        }

        /**
         * Flipping the switch fires its change listener, so a tap on the row goes through
         * onSwitchChanged exactly like a tap on the switch.
         */
        private void onRowClicked(View view) {
            switchView.setChecked(!switchView.isChecked());
        }
    }

    /**
     * Binds the distance slider, which reads the limit from the store on bind and writes it back
     * when a drag ends.
     */
    private static class SliderViewHolder extends FilterViewHolder {
        TextView nameView;
        TextView valueView;
        SeekBar slider;

        SliderViewHolder(View itemView, BrowseAdapter adapter) {
            super(itemView);
        }

        @Override
        protected void bindViews() {
            nameView = findView(R.id.rowName);
            valueView = findView(R.id.rowValue);
            slider = findView(R.id.rowSlider);
            slider.setMax(Store.NO_LIMIT); // progress of 250 and above means no limit
        }

        @Override
        public void bind(FilterItem item, Store filter) {
            // The unit system is read at bind time, so a change of units shows only after the row
            // is bound again.
            final int unitsRes = Units.isMetric() ? R.string.distance_limit_km : R.string.distance_limit_mi;
            nameView.setText(item.title);
            // An unlimited filter puts the thumb at the end, at 260, so it falls in the band from
            // 250 that means no limit.
            if(filter.isUnlimited()) {
                slider.setProgress(slider.getMax());
                valueView.setText(R.string.distance_no_limit);
            } else {
                // Progress and distance share one scale: a radius of 10 puts the thumb at 10 and
                // the label shows 10 in the chosen units.
                int radius = filter.getDistance();
                slider.setProgress(radius);
                valueView.setText(slider.getContext().getResources().getString(unitsRes, radius));
            }
            // While setProgress runs above, the listener from this view's earlier binding is still
            // attached and may write the label; the text set right after each setProgress call is
            // what remains.
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress >= 250) { // snap to the end of the range, shown as no limit
                        seekBar.setProgress(seekBar.getMax());
                        valueView.setText(R.string.distance_no_limit);
                    } else {
                        valueView.setText(seekBar.getContext().getResources().getString(unitsRes, progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The store changes only when a drag ends, so moving the thumb updates just
                    // the label; a snapped value is saved as the slider's maximum.
                    filter.setDistanceLimit(seekBar.getProgress());
                }
            });
        }


    }

    /**
     * Each constant pairs a row layout with the holder that binds it. Ids come from the counter in
     * construction order, so HEADER is 0, ROW 1, SLIDER 2, BUTTON 3 and SWITCH 4.
     */
    public enum FilterViewType {
        HEADER(R.layout.browse_li_header) {
            @Override
            FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView) {
                return new HeaderViewHolder(itemView);
            }
        },
        ROW(R.layout.browse_li_filter_value) {
            @Override
            FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView) {
                return new RowViewHolder(itemView, adapter);
            }
        },
        SLIDER(R.layout.browse_li_slider_value) {
            @Override
            FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView) {
                return new SliderViewHolder(itemView, adapter);
            }
        },
        BUTTON(R.layout.browse_li_filter_button) {
            @Override
            FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView) {
                return new ButtonViewHolder(itemView, adapter);
            }
        },
        SWITCH(R.layout.browse_li_filter_switch) {
            @Override
            FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView) {
                return new SwitchViewHolder(itemView, adapter);
            }
        };

        /**
         * Linear search over the constants, returning the first whose id matches.
         */
        public static FilterViewType getById(int id) {
            for (FilterViewType viewType : FilterViewType.values()) {
                if (id == viewType.id) {
                    return viewType;
                }
            }
            return null;
        }

        FilterViewType(int layoutRes) {
            this.layoutRes = layoutRes;
            // Ids follow declaration order, so reordering or inserting constants renumbers every
            // constant after the change.
            id = ViewTypeIds.nextId++;
        }

        abstract FilterViewHolder getViewHolder(BrowseAdapter adapter, View itemView);
        public final int id;
        private final int layoutRes;

        // Counter lives outside the enum so the constructor may use it
        private static class ViewTypeIds {
            private static int nextId;
        }
    }

}
