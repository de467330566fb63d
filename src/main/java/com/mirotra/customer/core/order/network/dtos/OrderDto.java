package com.mirotra.customer.core.order.network.dtos;

import com.mirotra.customer.core.common.models.Address;
import com.mirotra.customer.core.order.vo.OrderVo;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order as the server keeps it and the device stores its draft: its store, type, time, place, payment,
 * items and the total the server priced (tips excluded: they are kept on the device).
 */
public class OrderDto {
    public enum OrderType {
        DELIVERY("delivery"), TAKE_OUT("take_out"), DINE_IN("dine_in");

        /** The value the store filters take for this type. */
        public final String filterValue;

        OrderType(String filterValue) {
            this.filterValue = filterValue;
        }

        /** The type a filter value names ("delivery", "take_out", ...), or null for none or an unknown one. */
        public static OrderType fromFilterValue(String value) {
            for (OrderType type : values()) {
                if (type.filterValue.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** How the order is paid: MOBILE in the app, SBP by a bank link, UNKNOWN at the store. */
    public enum PaymentType {
        MOBILE, SBP, UNKNOWN
    }

    public String orderId;
    public String storeId;
    /** The store the server sends with the order. */
    public StoreFullDto store;
    /** Set while the order moves to another store; the server then takes the order there. */
    public String newStoreId;
    public OrderType orderType;
    public PaymentType paymentType;
    public PaymentInstrument paymentInstrument;
    public Date deliveryTime;
    public Date dateCreated;
    public String deliveryAddressId;
    public String tableId;
    public Integer partySize;
    public String note;
    public List<String> instructions;
    public List<String> tags;
    public List<GiftItemResponseDto> gifts;
    public String customerVehicleId;
    public String parkingSlot;
    public BigDecimal changeFrom;
    public BigDecimal deliveryPrice;
    public BigDecimal amount;
    public List<OrderItem> orderItems = new ArrayList<>();
    /** Items the store no longer sells; shown but not ordered. */
    public List<OrderItem> unavailableOrderItems = new ArrayList<>();

    public OrderDto() {
    }

    /** The order as the view object holds it, to be stored or sent. */
    public OrderDto(OrderVo vo) {
        orderId = vo.orderId;
        store = vo.store;
        storeId = vo.store != null ? vo.store.id : vo.storeId;
        orderType = vo.orderType;
        // A chosen instrument carries its type (a saved card is MOBILE, paying at the store UNKNOWN).
        paymentType = vo.paymentInstrument != null && vo.paymentInstrument.paymentType != null ? vo.paymentInstrument.paymentType : vo.paymentType;
        paymentInstrument = vo.paymentInstrument;
        deliveryTime = vo.deliveryTime;
        dateCreated = vo.dateCreated;
        deliveryAddressId = vo.deliveryAddress instanceof Address ? ((Address) vo.deliveryAddress).getId() : null;
        tableId = vo.table != null ? vo.table.tableId : null;
        partySize = vo.partySize;
        note = vo.note;
        instructions = vo.getInstructions();
        tags = vo.tags;
        gifts = vo.gifts;
        customerVehicleId = vo.customerVehicleId;
        parkingSlot = vo.parkingSlot;
        changeFrom = vo.changeFrom;
        amount = vo.amount;
        orderItems = vo.orderItems;
        unavailableOrderItems = vo.unavailableOrderItems;
    }

    public String getStoreId() {
        return store != null ? store.id : storeId;
    }

    public OrderItem findItem(String orderItemId) {
        for (OrderItem item : orderItems) {
            if (item.orderItemId.equals(orderItemId)) {
                return item;
            }
        }
        return null;
    }

    /** The store move is settled: no new store is asked for. */
    public void resetStoreChange() {
        newStoreId = null;
    }

    /** How many pieces the cart holds, unavailable items left out. */
    public int getItemCount() {
        int count = 0;
        for (OrderItem item : orderItems) {
            count += item.quantity;
        }
        return count;
    }

    public int getUnavailableCount() {
        return unavailableOrderItems != null ? unavailableOrderItems.size() : 0;
    }

    // --- order status (a placed order's, as the history shows it) ---
    public enum OrderStatuses {
        NEW, ACCEPTED, READY, CLOSED, CANCELED, FAILED
    }

    // --- payment ---
    public enum PaymentStatus {
        PAID, UNPAID
    }

    public Long number;
    public Date expectedTime;
    public Integer expectedIntervalInMinutes;
    public PaymentStatus paymentStatus;

    public boolean hasExpectedTime() {
        return expectedTime != null;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    // --- order history ---
    /** What the screen opening a repeated order needs: the id of the new cart. */
    public String getOrderInfo() {
        return orderId;
    }
}
