package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.order.network.dtos.OrderDto;

import java.util.List;

/** A service a store offers (delivery, take-out, dine-in) with the payment types it takes for it. */
public class ServiceTypeDto {
    public OrderDto.OrderType orderType;
    public Boolean isEnabled;
    public List<SupportedPaymentTypeDto> paymentTypes;
}
