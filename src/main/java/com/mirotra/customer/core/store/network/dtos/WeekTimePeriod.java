package com.mirotra.customer.core.store.network.dtos;

import java.util.Date;

/** One opening period of a store in its week; on the wire as seconds from the week start. */
public class WeekTimePeriod {
    public Date startDate;
    public Date endDate;
}
