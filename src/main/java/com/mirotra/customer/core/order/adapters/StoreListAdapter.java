/*
 * Lists stores for selection. setStores wraps each store in a StoreItem, and the item's
 * StoreViewType decides the view type number, the row layout and the holder. StoreItemViewHolder
 * builds each row's styled text from name, address, distance and a closed status. Taps on a row or
 * its info icon go to the listener taken from the owning fragment, and the order type filter and
 * date given at construction decide the closed status.
 */
package com.mirotra.customer.core.order.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.helpers.ConfigHelper;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Units;
import com.mirotra.customer.core.common.helpers.text.StyledTextBuilder;
import com.mirotra.customer.core.common.helpers.text.TextStyles;
import com.mirotra.customer.core.common.models.ServiceContext;
import com.mirotra.customer.core.order.fragments.StoreSelectFragment;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {

  private final StoreSelectFragment fragment;
  private final StoreSelectFragment.StoreSelectListener listener;
  private final String orderTypeFilter;
  private final Date selectedDate;

  private List<StoreItem> items = new ArrayList<>();

  public StoreListAdapter(StoreSelectFragment fragment, String orderTypeFilter, Date selectedDate) {
    this.fragment = fragment;
    this.orderTypeFilter = orderTypeFilter;
    this.selectedDate = selectedDate;
    // The listener is read once here, so a listener the fragment sets later is not seen by this
    // adapter.
    this.listener = fragment.getStoreSelectListener();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The enum ordinal is the view type number, which onCreateViewHolder maps back through
    // StoreViewType.get.
    return this.items.get(position).type.ordinal();
  }

  public void bindItem(StoreViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  @Override
  public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    StoreViewType type = StoreViewType.get(viewType);
    return type.createViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(type.layoutId, parent, false), this);
  }

  @Override
  public void onBindViewHolder(StoreViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public void setStores(List<StoreLessDto> stores) {
    List<StoreItem> items = new ArrayList<>();
    for (StoreLessDto store : stores) {
      items.add(StoreItem.of(store));
    }
    // The whole list is replaced and all rows are redrawn; an empty input clears the list.
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * A row entry: its type picks the layout and the holder, and store is set only for STORE rows
   * built by of().
   */
  public static class StoreItem {

    public StoreViewType type;
    public StoreLessDto store;

    public StoreItem(StoreViewType type) {
      this.type = type;
    }

    public static StoreItem of(StoreLessDto dto) {
      StoreItem item = new StoreItem(StoreViewType.STORE);
      item.store = dto;
      return item;
    }
  }

  public enum StoreViewType {
    STORE(R.layout.store_li_store_select) {
      @Override
      public StoreViewHolder createViewHolder(View view, StoreListAdapter adapter) {
        return new StoreItemViewHolder(view, adapter);
      }
    };

    /**
     * values() returns a new array on each call, so one copy is kept for the lookup done whenever
     * a holder is created.
     */
    private static StoreViewType[] cachedValues = values();

    public static StoreViewType get(int viewType) {
      // viewType must be an ordinal of this enum, as produced by getItemViewType; any other number
      // throws ArrayIndexOutOfBoundsException.
      return cachedValues[viewType];
    }

    public int layoutId;
    StoreViewType(int layoutId) {
      this.layoutId = layoutId;
    }

    /**
     * Constants override this to return their own holder; the base version returns null.
     */
    public StoreViewHolder createViewHolder(View view, StoreListAdapter adapter) {
      return null;
    }
  }

  public static class StoreViewHolder extends BaseViewHolder {

    protected final StoreListAdapter adapter;

    protected StoreItem item;

    public StoreViewHolder(View itemView, StoreListAdapter adapter) {
      super(itemView);
      this.adapter = adapter;
    }

    /**
     * The item is kept so that click handlers can reach the store bound most recently.
     */
    public void bind(StoreItem item) {
      this.item = item;
    }
  }

  public static class StoreItemViewHolder extends StoreViewHolder {

    private TextView nameView;
    private ImageView infoIcon;

    public StoreItemViewHolder(View itemView, StoreListAdapter adapter) {
      super(itemView, adapter);

      // The handlers read item at click time, so after recycling they act on the store now bound.
      itemView.setOnClickListener(view -> onStoreClick(adapter, view));
      infoIcon.setOnClickListener(view -> onInfoClick(adapter, view));
    }

    // a missing date means the store is checked for the current moment
    private String getClosedStatus(StoreLessDto store, String orderType, Date selectedDate) {
      // Reassigning the parameter leaves adapter.selectedDate null, so each bind checks against
      // the time of that bind. The method returns null when the store is open for the given order
      // type.
      boolean now = selectedDate == null;
      if (now) {
        selectedDate = new Date();
      }
      OrderDto.OrderType filter = OrderDto.OrderType.fromFilterValue(orderType);
      boolean isOpen = store.isOpenAt(selectedDate, filter);

      if (isOpen) {
        return null;
      } else {
        if (now) {
          return itemView.getContext().getString(R.string.store_closed_now);
        } else {
          // For example, a store closed at the chosen date yields the closed-at text, a space,
          // then the formatted date.
          return itemView.getContext().getString(R.string.store_closed_at) + " " + DateFormatter.formatDate(selectedDate);
        }
      }
    }

    private void onStoreClick(StoreListAdapter adapter, View view) {
      adapter.listener.onStoreSelected(item.store);
    }

    private void onInfoClick(StoreListAdapter adapter, View view) {
      adapter.listener.onStoreInfoClicked(item.store);
    }

    @Override
    protected void findViews() {
      nameView = findView(R.id.store_name);
      infoIcon = findView(R.id.info_icon);
    }

    @Override
    public void bind(StoreItem storeItem) {
      super.bind(storeItem);

      StoreLessDto store = storeItem.store;

      // The name line comes first; in debug mode the store's debug info is added to the name, and
      // the light style is set before the address and cleared after it.
      String addressStr = DateFormatter.formatAddress(store.address);
      StyledTextBuilder text = new StyledTextBuilder()
              .append(store.name + (ConfigHelper.isDebugMode() ? " " + store.getDebugInfo() : "") + "\n")
              .setStyle(TextStyles.create(itemView.getContext(), "sans-serif-light", Typeface.NORMAL, R.color.text_color))
              .append(addressStr)
              .clearStyle();

      ServiceContext ctx = adapter.fragment.getServiceContext();
      // Without a service context no location is passed, and a null distance leaves out the
      // distance line.
      Float distance = store.getDistance(ctx != null ? ctx.getLocation() : null);
      if (distance != null) {
        text.append("\n" + Units.formatDistance(distance, itemView.getContext()));
      }

      String closedStatus = getClosedStatus(store, adapter.orderTypeFilter, adapter.selectedDate);
      if (closedStatus != null && !closedStatus.isEmpty()) {
        String status = closedStatus;
        // With a distance, the status follows it on the same line; without one, a line break puts
        // the status under the address.
        if (distance == null) {
          status = "\n" + closedStatus;
        }

        text.setStyle(TextStyles.create(itemView.getContext(), "sans-serif-medium", Typeface.BOLD, R.color.text_closed))
                .append(" " + status);
      }

      nameView.setText(text.build());
    }
  }
}
