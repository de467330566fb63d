package com.mirotra.customer.core.messages.network.dto;

import com.mirotra.customer.core.base.network.PosBaseResponse;

/** The answer to a GetMessagesRequestDto; count is the number of all matching messages. */
public class GetMessagesResponse extends PosBaseResponse<GetMessagesResponse.Page> {
    public static class Page {
        public int count;
    }
}
