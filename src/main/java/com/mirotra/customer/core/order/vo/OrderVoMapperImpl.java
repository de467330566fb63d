/*
 * Builds an OrderVo from an order DTO, the customer profile and the full store record. It fills in
 * the error code, store, vending device id, a default payment instrument and type, the delivery
 * address and the table. The available payment types come from the store's service type whose
 * order type matches the OrderVo's order type. They decide whether the store's mobile payment
 * instrument is preselected. History orders are wrapped directly, with no extra lookups.
 */
package com.mirotra.customer.core.order.vo;

import android.text.TextUtils;

import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.profile.network.dtos.ProfileAddressDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.network.dtos.ServiceTypeDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.network.dtos.SupportedPaymentTypeDto;

import java.util.ArrayList;
import java.util.List;

public class OrderVoMapperImpl implements OrderVoMapper {

    @Override
    public OrderVo createOrderVo(OrderDto order, ProfileDto profile, StoreFullDto storeFullDto, String vendingDeviceId, ErrorCode errorCode) {
        // getAvailablePaymentTypes compares against orderVo.orderType, so the OrderVo must be
        // built from the order before that call.
        final OrderVo orderVo = new OrderVo(order);
        orderVo.errorType = errorCode;

        orderVo.store = storeFullDto;
        orderVo.vendingDeviceId = vendingDeviceId;

        List<OrderDto.PaymentType> availablePaymentTypes = getAvailablePaymentTypes(storeFullDto, orderVo);

        //initialize selected payment instrument
        if (orderVo.paymentInstrument == null && storeFullDto.supportsPaymentType(OrderDto.PaymentType.MOBILE)) {
            // A lookup happens only for a MOBILE entry that also appears in the matching service
            // type's list. If there is none, paymentInstrument stays null.
            for (SupportedPaymentTypeDto supportedPaymentTypeDto : storeFullDto.supportedPaymentTypes) {
                if (availablePaymentTypes.contains(supportedPaymentTypeDto.paymentType) && supportedPaymentTypeDto.paymentType == OrderDto.PaymentType.MOBILE) {
                    orderVo.paymentInstrument = storeFullDto.getPaymentInstruments().findByProcessorHash(storeFullDto.paymentProcessorHash);
                }
            }
            // Example: if the lookup found nothing, paymentType becomes UNKNOWN; otherwise the
            // instrument's own type is used.
            orderVo.paymentType = (orderVo.paymentInstrument != null) ? orderVo.paymentInstrument.paymentType : OrderDto.PaymentType.UNKNOWN;
        }
        // This branch runs only while paymentInstrument is null, so for a store supporting SBP the
        // ternary always yields UNKNOWN.
        if (orderVo.paymentInstrument == null && storeFullDto.supportsPaymentType(OrderDto.PaymentType.SBP)) {
            //undefined PaymentInstrument for SBP payment
            orderVo.paymentType = (orderVo.paymentInstrument != null) ? orderVo.paymentInstrument.paymentType : OrderDto.PaymentType.UNKNOWN;
        }

        //delivery address
        if (!TextUtils.isEmpty(order.deliveryAddressId)) {
            // Addresses are matched by customerAddressId. If several match, the last one wins, and
            // no match leaves deliveryAddress unset.
            List<ProfileAddressDto> addresses = profile.getAddresses();
            for (ProfileAddressDto profileAddressDto : addresses) {
                if (profileAddressDto.customerAddressId.equals(order.deliveryAddressId)) {
                    orderVo.deliveryAddress = profileAddressDto;
                }
            }
        }

        //table
        if (!TextUtils.isEmpty(order.tableId)) {
            orderVo.table = storeFullDto.findTable(order.tableId);
        }

        return orderVo;
    }

    @Override
    public HistoryOrderVo createHistoryOrderVo(HistoryDetailedOrderDto orderDto) {
        return new HistoryOrderVo(orderDto);
    }

    /**
     * Returns the payment types of the first service type whose orderType equals the OrderVo's,
     * because the break stops after that one. Example: with service types A then B where only B
     * matches, B's types are returned. With no match the list is empty, and the mobile
     * preselection above is skipped.
     */
    public List<OrderDto.PaymentType> getAvailablePaymentTypes(StoreFullDto storeFullDto, OrderVo orderVo) {
        List<OrderDto.PaymentType> availablePaymentTypes = new ArrayList<>();
        for (ServiceTypeDto serviceTypeDto : storeFullDto.serviceTypes) {
            if (serviceTypeDto.orderType != orderVo.orderType) {
                continue;
            }
            List<SupportedPaymentTypeDto> validPaymentTypes = serviceTypeDto.paymentTypes;
            for (SupportedPaymentTypeDto supportedPaymentTypeDto : validPaymentTypes) {
                availablePaymentTypes.add(supportedPaymentTypeDto.paymentType);
            }
            break;
        }
        return availablePaymentTypes;
    }
}
