package com.mirotra.customer.core.payment.models;

import com.mirotra.customer.core.order.network.dtos.TipsValueDto;

import java.math.BigDecimal;

/** A tip: a fixed amount, or a percent of the order when no amount is given. */
public class TipAmount {
    public BigDecimal amount;
    public Integer percent;
    public boolean selected;

    public TipAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /** A tip the store offers. */
    public TipAmount(TipsValueDto value) {
        this.percent = value.percent;
        this.selected = value.selected;
    }
}
