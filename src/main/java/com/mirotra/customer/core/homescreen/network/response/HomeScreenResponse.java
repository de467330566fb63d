/*
 * Wraps the home screen endpoint's body in the shared PosBaseResponse envelope, whose payload is
 * Inner.
 */
package com.mirotra.customer.core.homescreen.network.response;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto;

import java.util.List;

/** The home screen endpoint's answer: {"result": {"results": [containers]}}. */
public class HomeScreenResponse extends PosBaseResponse<HomeScreenResponse.Inner> {
    public static class Inner {
        /**
         * The containers, in the order the server sent them.
         */
        public List<HomeScreenListDto> results;
    }
}
