package com.mirotra.customer.core.common.network.dtos;

import java.util.Objects;

/** A table of a floor plan: its place and size on the plan (in plan units) and its seats. */
public class TableDto {
    public String tableId;
    public String number;
    public int seats;
    public float x;
    public float y;
    public float width;
    public float height;

    @Override
    public boolean equals(Object o) {
        return o instanceof TableDto && Objects.equals(tableId, ((TableDto) o).tableId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tableId);
    }
}
