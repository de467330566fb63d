/*
 * Keeps the checkout's state of one order: update copies a server or draft order onto it and
 * resolves the table through the store, and getAction reads the fields to pick the single next
 * step proceeding takes. Fields that update never touches, such as errorType, storeChanged,
 * tipsAmount, tipOption, vendingDeviceId and legalAgreementIsChecked, survive updates and are set
 * from outside. The floor-plan helpers back the dine-in table step, and the instruction list
 * belongs to this object alone.
 */
package com.mirotra.customer.core.order.vo;

import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.store.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.ServiceTypeDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The order as the checkout shows it: the server's order with the store, the delivery address and table
 * resolved, the tip kept on the device (amount includes it) and the last error the server gave.
 */
public class OrderVo {
    /** What proceeding with the order does next; the presenter switches on the ordinals, so keep the order. */
    public enum OrderAction {
        NONE, STORE_CLOSED, EMPTY_CART, MIN_AMOUNT, ERROR, PAY, EDIT_ORDER, PLACE_ORDER, WAIT, SELECT_PAYMENT,
        SELECT_VEHICLE, SELECT_TIME, SELECT_TABLE, SELECT_PARTY_SIZE, SELECT_STORE, SELECT_ADDRESS, ENTER_NOTE,
        ACCEPT_LEGAL, UNSUPPORTED
    }

    public String orderId;
    public String storeId;
    public StoreFullDto store;
    public String vendingDeviceId;
    public OrderDto.OrderType orderType;
    public OrderDto.PaymentType paymentType;
    public PaymentInstrument paymentInstrument;
    public Date deliveryTime;
    public Date dateCreated;
    public boolean storeChanged;
    public ErrorCode errorType;
    public BigDecimal amount;
    public BigDecimal tipsAmount = BigDecimal.ZERO;
    public TipAmount tipOption;
    public Integer partySize;
    public String note;
    public boolean legalAgreementIsChecked;
    public BigDecimal changeFrom;
    public BigDecimal deliveryPrice;
    public TableDto table;
    public AddressDto deliveryAddress;
    public String customerVehicleId;
    public String parkingSlot;
    public List<String> tags;
    public List<GiftItemResponseDto> gifts;
    /**
     * Both item lists start empty, but update replaces them with the dto's lists, which may be
     * null; getAction treats a null orderItems as an empty cart.
     */
    public List<OrderItem> orderItems = new ArrayList<>();
    public List<OrderItem> unavailableOrderItems = new ArrayList<>();
    /**
     * Never null: update stores a fresh copy here, so addInstruction never writes into the dto's
     * list.
     */
    private List<String> instructions = new ArrayList<>();

    public OrderVo(OrderDto dto) {
        update(dto);
    }

    /** Takes what the server (or the stored draft) says of the order. */
    public void update(OrderDto dto) {
        orderId = dto.orderId;
        storeId = dto.getStoreId();
        // A dto without a store keeps the store already held, so a partial answer does not drop
        // what getAction and the table lookup need.
        if (dto.store != null) {
            store = dto.store;
        }
        orderType = dto.orderType;
        paymentType = dto.paymentType;
        paymentInstrument = dto.paymentInstrument;
        deliveryTime = dto.deliveryTime;
        dateCreated = dto.dateCreated;
        partySize = dto.partySize;
        note = dto.note;
        instructions = dto.instructions != null ? new ArrayList<>(dto.instructions) : new ArrayList<>();
        tags = dto.tags;
        gifts = dto.gifts;
        customerVehicleId = dto.customerVehicleId;
        parkingSlot = dto.parkingSlot;
        changeFrom = dto.changeFrom;
        amount = dto.amount;
        deliveryPrice = dto.deliveryPrice;
        orderItems = dto.orderItems;
        unavailableOrderItems = dto.unavailableOrderItems;
        // Runs after store is settled, so a dto without a store still finds its table in the store
        // already held; with no table id or no store, the table is cleared.
        table = dto.tableId != null && store != null ? store.findTable(dto.tableId) : null;
        // Only a missing id clears the address; when the dto names one, the address already held
        // is left as it is.
        if (dto.deliveryAddressId == null) {
            deliveryAddress = null;
        }
    }

    /** The next step proceeding takes: what is missing first, then paying in the app or placing the order. */
    public OrderAction getAction() {
        // Opening hours are checked at the chosen time, or at the present moment when none is set;
        // a missing store also counts as closed.
        if (store == null || !store.isAvailable() || !store.isOpenAt(deliveryTime != null ? deliveryTime : new Date(), null)) {
            return OrderAction.STORE_CLOSED;
        }
        if (orderItems == null || orderItems.isEmpty()) {
            return OrderAction.EMPTY_CART;
        }
        if (!offers(orderType)) {
            // When the store does not offer this order type, a multi-store tenant's customer is
            // sent to pick another store; otherwise the order cannot go on.
            return store.tenant != null && store.tenant.isMultiStore() ? OrderAction.SELECT_STORE : OrderAction.UNSUPPORTED;
        }
        if (errorType == ErrorCode.MIN_DELIVERY_AMOUNT) {
            return OrderAction.MIN_AMOUNT;
        }
        if (orderType == OrderDto.OrderType.DELIVERY && (!hasAddress() || errorType == ErrorCode.ADDRESS_NOT_IN_DELIVERY_ZONE)) {
            return OrderAction.SELECT_ADDRESS;
        }
        if (orderType == OrderDto.OrderType.DINE_IN) {
            if (deliveryTime == null) {
                return OrderAction.SELECT_TIME;
            }
            if (isTableSelectable() && table == null) {
                return OrderAction.SELECT_TABLE;
            }
            if (partySize == null) {
                return OrderAction.SELECT_PARTY_SIZE;
            }
        }
        // Mobile payment needs a chosen instrument first, SBP pays at once, and any other payment
        // type places the order as it is.
        if (paymentType == OrderDto.PaymentType.MOBILE) {
            return paymentInstrument != null ? OrderAction.PAY : OrderAction.SELECT_PAYMENT;
        }
        return paymentType == OrderDto.PaymentType.SBP ? OrderAction.PAY : OrderAction.PLACE_ORDER;
    }

    /**
     * True only if a service type for this order type has isEnabled exactly TRUE; a null list or a
     * null flag counts as not offered.
     */
    private boolean offers(OrderDto.OrderType type) {
        if (store.serviceTypes != null) {
            for (ServiceTypeDto serviceType : store.serviceTypes) {
                if (serviceType.orderType == type && Boolean.TRUE.equals(serviceType.isEnabled)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasInstructions() {
        return !instructions.isEmpty();
    }

    public List<String> getInstructions() {
        return instructions;
    }

    public void addInstruction(String instruction) {
        instructions.add(instruction);
    }

    /** A table is chosen for dine-in orders at stores with a floor plan. */
    public boolean isTableSelectable() {
        return orderType == OrderDto.OrderType.DINE_IN && store != null && store.floorPlans != null && !store.floorPlans.isEmpty();
    }

    /** The plan holding the chosen table, else the store's first plan; null without plans. */
    public String getFloorPlanId() {
        if (store == null || store.floorPlans == null || store.floorPlans.isEmpty()) {
            return null;
        }
        for (FloorPlanDto plan : store.floorPlans) {
            // Matches by TableDto equality in each plan's table list; with no table chosen nothing
            // matches, and the first plan is returned.
            if (table != null && plan.tables != null && plan.tables.contains(table)) {
                return plan.planId;
            }
        }
        return store.floorPlans.get(0).planId;
    }

    public void setGifts(List<GiftItemResponseDto> gifts) {
        this.gifts = gifts;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /** A vending machine order is served at once; others take a time. */
    public boolean isTimeEditable() {
        return vendingDeviceId == null;
    }

    public void setParkingSlot(String parkingSlot) {
        this.parkingSlot = parkingSlot;
    }

    public boolean hasAddress() {
        return deliveryAddress != null;
    }
}
