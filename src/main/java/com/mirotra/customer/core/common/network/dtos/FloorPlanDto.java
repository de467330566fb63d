package com.mirotra.customer.core.common.network.dtos;

import java.util.List;

/** A hall of the store with its tables; width and height are the plan's size in plan units. */
public class FloorPlanDto {
    public String planId;
    public String name;
    public float width;
    public float height;
    public List<TableDto> tables;
}
