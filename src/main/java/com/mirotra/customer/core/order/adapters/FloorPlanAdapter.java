/*
 * Shows a list of floor plans, one row per plan, each with its name, its table count and a small
 * floor plan drawing that marks reservations and the one selected table. The data, selection and
 * reservations are fixed at construction; only the click listener can be set later, and a row
 * click reports its plan to it.
 */
package com.mirotra.customer.core.order.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.BaseViewHolder;
import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.order.network.dtos.ReservationDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.List;
import java.util.Map;

import floorplans.FloorPlanSelectListener;

public class FloorPlanAdapter extends RecyclerView.Adapter<FloorPlanAdapter.FloorPlanViewHolder> {

  private final Context context;
  private final List<FloorPlanDto> floorPlans;
  private final String selectedTableId;
  /**
   * Holds reservation lists keyed by floor plan id; it may be null, in which case no row gets
   * reservations.
   */
  private final Map<String, List<ReservationDto>> reservations;
  /**
   * This is optional; clicks are ignored while it is null.
   */
  private FloorPlanSelectListener listener;

  public FloorPlanAdapter(Context context, List<FloorPlanDto> floorPlans, String selectedTableId, Map<String, List<ReservationDto>> reservations) {
    this.context = context;
    this.floorPlans = floorPlans;
    this.selectedTableId = selectedTableId;
    this.reservations = reservations;
  }

  @Override
  public int getItemCount() {
    return floorPlans.size();
  }

  public void setListener(FloorPlanSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public FloorPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View v = LayoutInflater.from(context)
        .inflate(R.layout.order_li_floorplan, parent, false);
    return new FloorPlanViewHolder(v);
  }

  public void bindFloorPlan(FloorPlanViewHolder holder, int pos) {
    final FloorPlanDto floorPlan = floorPlans.get(pos);
    holder.nameView.setText(floorPlan.name);
    List<TableDto> tables = floorPlan.tables;
    // A plan with a null table list counts as 0 tables rather than failing.
    holder.tablesView.setText(context.getString(R.string.total_tables_number_template, tables != null ? tables.size() : 0));
    holder.floorplanView.setShowTableNumbers(false);
    holder.floorplanView.setFloorplan(floorPlan,
        null,
        reservations != null ? reservations.get(floorPlan.planId) : null);
    holder.floorplanView.setSelectedTableId(selectedTableId);
    // The listener is replaced on every bind, so a recycled row reports the plan it now shows, not
    // the one it was first bound to.
    holder.itemView.setOnClickListener(view -> onFloorPlanClick(floorPlan, view));
  }


  @Override
  public void onBindViewHolder(FloorPlanViewHolder holder, int pos) {
    bindFloorPlan(holder, pos);
  }

  private void onFloorPlanClick(FloorPlanDto floorPlan, View view) {
    if (listener != null) {
      listener.onFloorPlanSelected(floorPlan);
    }
  }

  /**
   * bindFloorPlan uses all three views, so findViews must assign each of them.
   */
  static class FloorPlanViewHolder extends BaseViewHolder {

    TextView nameView;
    TextView tablesView;
    FloorPlanView floorplanView;

    FloorPlanViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    protected void findViews() {
      floorplanView = findView(R.id.floorplan);
      nameView = findView(R.id.floorplan_name);
      tablesView = findView(R.id.floorplan_tables);
    }
  }
}
