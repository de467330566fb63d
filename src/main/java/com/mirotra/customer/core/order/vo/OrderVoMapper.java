/*
 * Declares how the screens' view objects are built: the checkout one from an order with the
 * profile, store, vending device and error it is shown with, and the history one from a detailed
 * history answer.
 */
package com.mirotra.customer.core.order.vo;

import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

/** Makes the order view objects the screens show. */
public interface OrderVoMapper {
    OrderVo createOrderVo(OrderDto order, ProfileDto profile, StoreFullDto store, String vendingDeviceId, ErrorCode errorCode);

    HistoryOrderVo createHistoryOrderVo(HistoryDetailedOrderDto orderDto);
}
