package com.mirotra.customer.core.order.network.dtos;

import java.util.Date;

/** A table taken for a time, as the store's floor plans show it. */
public class ReservationDto {
    public String tableId;
    public Date from;
    public Date to;
}
