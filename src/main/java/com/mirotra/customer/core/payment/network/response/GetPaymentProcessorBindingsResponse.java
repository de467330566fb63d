package com.mirotra.customer.core.payment.network.response;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.payment.network.dtos.BindingResponseDto;

import java.util.List;

/**
 * The server's answer to a bindings request: the store's saved cards in result.results.
 */
public class GetPaymentProcessorBindingsResponse extends PosBaseResponse<GetPaymentProcessorBindingsResponse.Inner> {
    public static class Inner {
        public List<BindingResponseDto> results;
    }
}
