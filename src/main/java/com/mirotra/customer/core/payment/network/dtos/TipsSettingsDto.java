package com.mirotra.customer.core.payment.network.dtos;

import com.mirotra.customer.core.order.network.dtos.TipsValueDto;

import java.util.List;

/** The tips a store offers after payment. */
public class TipsSettingsDto {
    public List<TipsValueDto> tipsValue;
}
