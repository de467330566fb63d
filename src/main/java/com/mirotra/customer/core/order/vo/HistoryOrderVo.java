package com.mirotra.customer.core.order.vo;

/** A past order as the history shows it; the order history issue gives it its fields. */
public class HistoryOrderVo {
    // --- cart issue: what the order mapper makes it from ---
    public HistoryOrderVo(com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto dto) {
    }
}
