package com.mirotra.customer.core.messages.network.dto;

import com.mirotra.customer.core.store.network.dtos.PosFilterItem;
import com.mirotra.customer.core.store.network.dtos.PosSortDto;

import java.util.List;

/** A page of the customer's messages: page number, page size, whether to count all matches, sort and filters. */
public class GetMessagesRequestDto {
    public final int page;
    public final int size;
    public final boolean withCount;
    public final PosSortDto sort;
    public final List<PosFilterItem> filters;

    public GetMessagesRequestDto(int page, int size, boolean withCount, PosSortDto sort, List<PosFilterItem> filters) {
        this.page = page;
        this.size = size;
        this.withCount = withCount;
        this.sort = sort;
        this.filters = filters;
    }
}
