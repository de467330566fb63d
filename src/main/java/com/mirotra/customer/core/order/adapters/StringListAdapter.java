/*
 * Shows a list of strings, one titled row each with a fixed icon and a hidden subtitle, and
 * reports a long press on a row to the click listener by position. The items may be null, and
 * setItems can replace them at any time, which redraws every row.
 */
package com.mirotra.customer.core.order.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.adapters.ItemClickListener;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

  private List<String> items;
  private ItemClickListener listener;

  public StringListAdapter(ItemClickListener listener) {
    this.listener = listener;
    // Stable ids come from getItemId, which derives each id from the string's hash.
    setHasStableIds(true);
  }

  public String getItem(int pos) {
    // Returns null when there is no list or the position is past the end, which bindItem treats as
    // nothing to show.
    return items != null && items.size() > pos ? items.get(pos) : null;
  }

  public void setItems(List<String> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void bindItem(StringViewHolder holder, int pos) {
    String info = getItem(pos);
    if (info != null) {
      holder.titleView.setText(info);
      holder.itemView.setOnLongClickListener(view -> onLongClick(holder, view));
    }
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public long getItemId(int position) {
    String item = getItem(position);
    // Equal strings give equal ids, so an item keeps its id when the list is replaced with the
    // same text; -1 stands for a missing item.
    return item != null ? item.hashCode() : -1;
  }

  @Override
  public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.common_li_icon_title_subtitle, parent, false);
    return new StringViewHolder(v);
  }

  @Override
  public void onBindViewHolder(StringViewHolder viewHolder, int pos) {
    bindItem(viewHolder, pos);
  }

  private boolean onLongClick(StringViewHolder holder, View view) {
    // The position is read at press time, so it reflects any moves since the row was bound.
    return dispatchLongClick(holder.getAdapterPosition());
  }

  private boolean dispatchLongClick(int pos) {
    if (listener != null) {
      listener.onItemLongClicked(pos);
    }
    // The long press is always consumed, even when there is no listener.
    return true;
  }

  static class StringViewHolder extends BaseViewHolder {

    TextView titleView;
    ImageView iconView;

    StringViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void findViews() {
      titleView = findView(android.R.id.title);
      TextView subtitleView = findView(android.R.id.text1);
      subtitleView.setVisibility(View.GONE);
      iconView = findView(android.R.id.icon);
      iconView.setImageResource(R.drawable.ic_promocode);
    }
  }
}
