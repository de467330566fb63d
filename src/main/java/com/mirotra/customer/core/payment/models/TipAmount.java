package com.mirotra.customer.core.payment.models;

import java.math.BigDecimal;

/** A tip: a fixed amount, or a percent of the order when no amount is given. */
public class TipAmount {
    public BigDecimal amount;
    public Integer percent;

    public TipAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
