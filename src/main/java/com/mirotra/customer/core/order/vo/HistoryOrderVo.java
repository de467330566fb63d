/*
 * Holds a placed order copied field by field from a detailed history answer, so the history and
 * details screens read plain fields. The constructor runs the same update as later refreshes, so
 * both paths fill the object the same way. hasDetails and getDetails expose the item list the
 * answer carried.
 */
package com.mirotra.customer.core.order.vo;

import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.HistoryOrderItemDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/** A placed order as the history and the order details show it. */
public class HistoryOrderVo {
    public String orderId;
    public Long number;
    public OrderDto.OrderStatuses status;
    public OrderDto.OrderType orderType;
    public StoreFullDto store;
    public List<HistoryOrderItemDto> orderItems;
    public BigDecimal amount;
    public Date dateCreated;
    public Date deliveryTime;
    public String note;
    public boolean notificationsEnabled;
    public HistoryDetailedOrderDto.OrderReviewDto orderReview;

    // What the order mapper makes it from
    public HistoryOrderVo(com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto dto) {
        update(dto);
    }

    /** Takes the server's newer state of the order. */
    public void update(HistoryDetailedOrderDto dto) {
        orderId = dto.orderId;
        number = dto.number;
        status = dto.status;
        orderType = dto.orderType;
        store = dto.store;
        orderItems = dto.orderItems;
        amount = dto.amount;
        dateCreated = dto.dateCreated;
        deliveryTime = dto.deliveryTime;
        note = dto.note;
        notificationsEnabled = dto.notificationsEnabled;
        orderReview = dto.orderReview;
    }

    /**
     * False for a null list and for an empty one, so callers need not check for null before
     * showing lines.
     */
    public boolean hasDetails() {
        return orderItems != null && !orderItems.isEmpty();
    }

    /** The order's lines. */
    public List<HistoryOrderItemDto> getDetails() {
        return orderItems;
    }
}
