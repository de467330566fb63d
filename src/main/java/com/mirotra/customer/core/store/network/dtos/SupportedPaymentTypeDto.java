package com.mirotra.customer.core.store.network.dtos;

import com.mirotra.customer.core.order.network.dtos.OrderDto;

/** A payment type a store takes for one of its services. */
public class SupportedPaymentTypeDto {
    public OrderDto.PaymentType paymentType;
}
