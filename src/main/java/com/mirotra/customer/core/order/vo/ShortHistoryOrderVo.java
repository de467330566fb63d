package com.mirotra.customer.core.order.vo;

import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;

/** A placed order in short, as opened from the history. */
public class ShortHistoryOrderVo {
    public final String orderId;

    public ShortHistoryOrderVo(HistoryDetailedOrderDto dto) {
        orderId = dto.orderId;
    }
}
