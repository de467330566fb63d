package floorplans;

import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;

/** Hears which floor plan the customer chose. */
public interface FloorPlanSelectListener {
    void onFloorPlanSelected(FloorPlanDto floorPlan);
}
