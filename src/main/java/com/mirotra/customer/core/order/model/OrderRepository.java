package com.mirotra.customer.core.order.model;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Single;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.EventBus;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.storage.SessionStorage;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.network.dtos.ReservationDto;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The customer's orders: the carts kept on the device (one of them the active cart) and the orders on the
 * server, which prices them. Server answers arrive on the main thread; each order the server sends is
 * stored and posted as ORDER_UPDATED_EVENT.
 */
public class OrderRepository {
    public interface OrderApi {
        @PUT("api/orders/{orderId}")
        Single<PosBaseResponse<OrderDto>> updateOrder(@Path("orderId") String orderId, @Body OrderDto order);

        @GET("api/orders/{orderId}")
        Single<PosBaseResponse<OrderDto>> getOrder(@Path("orderId") String orderId);

        @GET("api/orders/{orderId}")
        Single<PosBaseResponse<HistoryDetailedOrderDto>> getHistoryOrder(@Path("orderId") String orderId);

        @PUT("api/orders/{orderId}/party-size")
        Single<PosBaseResponse> updatePartySize(@Path("orderId") String orderId, @Query("partySize") Integer partySize);

        @GET("api/stores/{storeId}/reservations")
        Single<PosBaseResponse<ListResponse<ReservationDto>>> getReservations(@Path("storeId") String storeId,
                @Query("tableId") String tableId, @Query("from") String from, @Query("to") String to);
    }

    private final Map<String, OrderDto> orders = new HashMap<>();
    private final Map<String, List<String>> invalidItems = new HashMap<>();

    private OrderApi api() {
        return Application.getAppComponent().api(OrderApi.class);
    }

    private SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("orders", Context.MODE_PRIVATE);
    }

    /** The session keeps the active cart's id (the main screen's cart opens it). */
    private SessionStorage session() {
        return new SessionStorage(Application.getInstance());
    }

    /**
     * The order as the device keeps it (the same instance each time), or null. With reset, a fresh empty
     * cart of the same id and store replaces it.
     */
    public synchronized OrderDto getCachedOrder(String orderId, boolean reset) {
        if (orderId == null) {
            return null;
        }
        OrderDto order = orders.get(orderId);
        if (order == null) {
            String json = preferences().getString(orderId, null);
            order = json != null ? JsonUtils.getGson().fromJson(json, OrderDto.class) : null;
            if (order != null) {
                orders.put(orderId, order);
            }
        }
        if (order != null && reset) {
            order = newOrder(orderId, order.getStoreId());
            saveLocally(order);
        }
        return order;
    }

    /** The store's cart: the active one when it is that store's, else (with create) a new active cart. */
    public synchronized OrderDto getCurrentOrder(String storeId, boolean create) {
        OrderDto order = getCachedOrder(session().getOrderId(), false);
        if ((order == null || !order.getStoreId().equals(storeId)) && create) {
            order = newOrder(UUID.randomUUID().toString(), storeId);
            saveLocally(order);
            setActiveOrderId(order.orderId);
        }
        return order != null && order.getStoreId().equals(storeId) ? order : null;
    }

    private static OrderDto newOrder(String orderId, String storeId) {
        OrderDto order = new OrderDto();
        order.orderId = orderId;
        order.storeId = storeId;
        order.dateCreated = new Date();
        return order;
    }

    public void setActiveOrderId(String orderId) {
        session().setOrderId(orderId);
    }

    /** The order (by default the active cart) as the device keeps it; null when there is none. */
    public rx.Single<OrderDto> fetchOrder(String orderId) {
        return Single.just(getCachedOrder(orderId != null ? orderId : session().getOrderId(), false));
    }

    public synchronized void saveLocally(OrderDto order) {
        orders.put(order.orderId, order);
        preferences().edit().putString(order.orderId, JsonUtils.getGson().toJson(order)).apply();
    }

    /** Puts the item into the stored order, in place of the item with its id (a new item gets an id). */
    public synchronized void saveOrderItem(OrderItem item, String orderId) {
        OrderDto order = getCachedOrder(orderId, false);
        if (item.orderItemId == null) {
            item.orderItemId = UUID.randomUUID().toString();
        }
        int index = order.orderItems.indexOf(item);
        if (index >= 0) {
            order.orderItems.set(index, item);
        } else {
            order.orderItems.add(item);
        }
        saveLocally(order);
    }

    public synchronized void clearOrder(String orderId) {
        orders.remove(orderId);
        preferences().edit().remove(orderId).apply();
    }

    /** The ids of the order's items that the menu (a list of MenuItemDto) no longer has; kept for deleteInvalidItems. */
    public List<String> findInvalidItems(List menuItems, String orderId) {
        List<String> menuItemIds = new ArrayList<>();
        for (Object menuItem : menuItems) {
            menuItemIds.add(((MenuItemDto) menuItem).menuItemId);
        }
        List<String> invalid = new ArrayList<>();
        OrderDto order = getCachedOrder(orderId, false);
        if (order != null) {
            for (OrderItem item : order.orderItems) {
                if (!menuItemIds.contains(item.menuItemId)) {
                    invalid.add(item.orderItemId);
                }
            }
        }
        invalidItems.put(orderId, invalid);
        return invalid;
    }

    public synchronized void deleteInvalidItems(String orderId) {
        OrderDto order = getCachedOrder(orderId, false);
        List<String> invalid = invalidItems.remove(orderId);
        if (order != null && invalid != null) {
            order.orderItems.removeIf(item -> invalid.contains(item.orderItemId));
            saveLocally(order);
        }
    }

    /** Now, in the device's time zone. */
    public Calendar getClientCalendar() {
        return Calendar.getInstance();
    }

    /** Sends the order; the server prices it and sends it back. With saveLocally the answer is stored. */
    public Single<OrderDto> updateOrder(OrderDto order, boolean saveLocally) {
        Single<OrderDto> single = api().updateOrder(order.orderId, order).map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
        return saveLocally ? single.doOnSuccess(this::store) : single;
    }

    public Single<OrderDto> loadOrder(String orderId) {
        return api().getOrder(orderId).map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }

    /** The server's order, stored on the device. */
    public Single<OrderDto> refreshOrder(String orderId) {
        return loadOrder(orderId).doOnSuccess(this::store);
    }

    public Single<OrderDto> resumeOrder(String orderId) {
        return refreshOrder(orderId);
    }

    /** The order's state: the server's, or with localOnly the device's (the store's cart when there is no id). */
    public Single<OrderDto> loadOrderState(String orderId, String storeId, boolean localOnly) {
        if (localOnly || orderId == null) {
            return Single.just(orderId != null ? getCachedOrder(orderId, false) : getCurrentOrder(storeId, false));
        }
        return refreshOrder(orderId);
    }

    private void store(OrderDto order) {
        saveLocally(order);
        EventBus.getInstance().post(EventBus.ORDER_UPDATED_EVENT, order);
    }

    public Single<PosBaseResponse> updatePartySize(String orderId, Integer partySize) {
        return api().updatePartySize(orderId, partySize).observeOn(AndroidSchedulers.mainThread());
    }

    /** The store's reservations (taken time slots) between the times, for one table or all. */
    public Single loadTimeSlots(String storeId, String tableId, Date from, Date to) {
        return api().getReservations(storeId, tableId, from != null ? DateFormatter.format(from) : null, to != null ? DateFormatter.format(to) : null).map(response -> response.result.results).observeOn(AndroidSchedulers.mainThread());
    }

    /** The order's items counted by the given quantity type: "weight" gives weighed items only, else all. */
    public Single loadOrderItems(String orderId, String quantityTypeKey) {
        List<OrderItem> items = new ArrayList<>();
        for (OrderItem item : getCachedOrder(orderId, false).orderItems) {
            if (!"weight".equals(quantityTypeKey) || item.weight != null) {
                items.add(item);
            }
        }
        return Single.just(items);
    }

    public Single<HistoryDetailedOrderDto> loadHistoryOrder(String orderId) {
        return api().getHistoryOrder(orderId).map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }

    // --- order history ---
    public Observable<String> cancelOrder(String orderId) {
        return Application.getInstance().getOrdersApi().cancelOrder(orderId);
    }

    /** Sends a failed order again (the attempt's number goes with it). */
    public Single<PosBaseResponse> retryOrder(String orderId, Integer attempt) {
        return Application.getInstance().getOrdersApi().retryOrder(orderId, attempt);
    }

    /** The active cart is dropped; the next one is started afresh. */
    public void clearCart() {
        String orderId = session().getOrderId();
        if (orderId != null) {
            clearOrder(orderId);
        }
        session().setOrderId(null);
    }

    /** The order, kept on the device, becomes the active cart. */
    public void setCart(OrderDto order) {
        saveLocally(order);
        setActiveOrderId(order.orderId);
    }
}
