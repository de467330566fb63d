package com.mirotra.customer.core.order.network.dtos;

import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A placed order as the server keeps it, with its store and items. */
public class HistoryDetailedOrderDto {
    /** The customer's rating of a closed order. */
    public static class OrderReviewDto {
        public int rating;
        public String comment;
    }

    public String orderId;
    public Long number;
    public OrderDto.OrderStatuses status;
    public OrderDto.OrderType orderType;
    public StoreFullDto store;
    public List<HistoryOrderItemDto> orderItems = new ArrayList<>();
    public BigDecimal amount;
    public Date dateCreated;
    public Date deliveryTime;
    public String note;
    public boolean notificationsEnabled;
    public OrderReviewDto orderReview;
}
