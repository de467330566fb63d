package com.mirotra.customer.core.order.network.dtos;

/** A tip the store offers for an order, in percent; selected marks the one offered first. */
public class TipsValueDto {
    public Integer percent;
    public boolean selected;
}
