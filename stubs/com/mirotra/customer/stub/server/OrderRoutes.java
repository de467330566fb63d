// Part of the POS server stand-in: orders (created or updated by PUT, priced from the store's menu, with delivery
// by zone, gifts and tables checked), party size, reservations and the tenant's delivery zones. Each store's
// ordering setup (payments, zones, floor plans, gifts, tips) is data.json's "storeOrdering", laid over "stores"
// when the server starts; "addressLocations" gives the saved addresses their coordinates.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        for (JsonElement store : data.getAsJsonArray("stores")) {
            JsonObject extra = data.getAsJsonObject("storeOrdering").getAsJsonObject(str(store, "id"));
            for (Map.Entry<String, JsonElement> entry : extra != null ? extra.entrySet() : new JsonObject().entrySet()) {
                store.getAsJsonObject().add(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> profile : data.getAsJsonObject("profiles").entrySet()) {
            for (JsonElement address : profile.getValue().getAsJsonObject().getAsJsonArray("addresses")) {
                JsonArray at = data.getAsJsonObject("addressLocations").getAsJsonArray(str(address, "customerAddressId"));
                if (at != null) {
                    address.getAsJsonObject().add("latitude", at.get(0));
                    address.getAsJsonObject().add("longitude", at.get(1));
                }
            }
        }
        data.add("orders", new JsonObject());

        server.route("PUT", "/api/orders/([^/]+)", request -> updateOrder(server, request));
        server.route("GET", "/api/orders/([^/]+)", request -> {
            JsonObject order = data.getAsJsonObject("orders").getAsJsonObject(request.params.get(0));
            return order == null ? fail(404, "ORDER_NOT_FOUND", "No such order")
                    : StubServer.Response.ok(StubServer.result(order));
        });
        server.route("PUT", "/api/orders/([^/]+)/party-size", request -> {
            JsonObject order = data.getAsJsonObject("orders").getAsJsonObject(request.params.get(0));
            if (order == null) {
                return fail(404, "ORDER_NOT_FOUND", "No such order");
            }
            order.addProperty("partySize", Integer.parseInt(request.query.get("partySize")));
            return StubServer.Response.ok(StubServer.result(JsonNull.INSTANCE));
        });
        server.route("GET", "/api/stores/([^/]+)/reservations", request -> {
            JsonObject store = store(data, request.params.get(0));
            JsonArray results = new JsonArray();
            Date from = date(request.query.get("from"));
            Date to = date(request.query.get("to"));
            for (JsonElement reservation : store != null && store.has("reservations") ? store.getAsJsonArray("reservations") : new JsonArray()) {
                String tableId = request.query.get("tableId");
                // Taken slots that overlap the asked window (an open end reaches any time).
                if ((tableId == null || tableId.equals(str(reservation, "tableId")))
                        && (to == null || date(str(reservation, "from")).before(to))
                        && (from == null || date(str(reservation, "to")).after(from))) {
                    results.add(reservation);
                }
            }
            return StubServer.Response.ok(StubServer.result(page(results)));
        });
        server.route("POST", "/api/delivery-zones", request -> {
            String tenantId = str(request.bodyObject(), "tenantId");
            JsonArray results = new JsonArray();
            for (JsonElement store : data.getAsJsonArray("stores")) {
                JsonObject tenant = store.getAsJsonObject().getAsJsonObject("tenant");
                if (tenant == null || !str(tenant, "tenantId").equals(tenantId) || !store.getAsJsonObject().has("deliveryZones")) {
                    continue;
                }
                for (JsonElement zone : store.getAsJsonObject().getAsJsonArray("deliveryZones")) {
                    JsonObject compact = zone.getAsJsonObject().deepCopy();
                    StringBuilder polygon = new StringBuilder();
                    for (JsonElement point : compact.getAsJsonArray("polygon")) {
                        polygon.append(polygon.length() > 0 ? ", " : "").append(point.getAsJsonArray().get(0)).append(' ').append(point.getAsJsonArray().get(1));
                    }
                    compact.addProperty("polygon", polygon.toString());
                    compact.addProperty("storeId", str(store, "id"));
                    compact.addProperty("active", store.getAsJsonObject().get("available").getAsBoolean());
                    results.add(compact);
                }
            }
            return StubServer.Response.ok(StubServer.result(page(results)));
        });
    }

    /** Creates or updates the order and prices it: items from the menu, gifts, delivery by the address's zone. */
    private static StubServer.Response updateOrder(StubServer server, StubServer.Request request) {
        JsonObject data = server.data;
        JsonObject order = request.bodyObject();
        String orderId = request.params.get(0);
        JsonObject old = data.getAsJsonObject("orders").getAsJsonObject(orderId);
        String storeId = order.has("newStoreId") ? str(order, "newStoreId") : str(order, "storeId");
        JsonObject store = store(data, storeId);
        if (store == null) {
            return fail(404, "STORE_NOT_FOUND", "No store " + storeId);
        }
        if (!store.get("available").getAsBoolean()) {
            return fail(400, "STORE_CLOSED", "The store takes no orders now");
        }
        JsonObject service = null;
        JsonArray serviceTypes = store.has("serviceTypes") ? store.getAsJsonArray("serviceTypes") : new JsonArray();
        for (JsonElement type : serviceTypes) {
            if (type.getAsJsonObject().get("isEnabled").getAsBoolean() && (!order.has("orderType")
                    || str(type, "orderType").equals(str(order, "orderType")))) {
                service = type.getAsJsonObject();
                break;
            }
        }
        // A store that lists no service types sets no bounds on the order type.
        if (service == null && !serviceTypes.isEmpty()) {
            return fail(400, "ORDER_TYPE_NOT_SUPPORTED", "The store does not serve this order type");
        } else if (service != null) {
            order.addProperty("orderType", str(service, "orderType"));
        }

        JsonArray items = new JsonArray();
        JsonArray unavailable = new JsonArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement element : order.has("orderItems") ? order.getAsJsonArray("orderItems") : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject menuItem = find(data.getAsJsonObject("menus").getAsJsonArray(storeId), "menuItemId", str(item, "menuItemId"));
            if (menuItem == null) {
                unavailable.add(item);
                continue;
            }
            BigDecimal price = menuItem.get("price").getAsBigDecimal();
            for (JsonElement chosen : item.has("options") ? item.getAsJsonArray("options") : new JsonArray()) {
                JsonObject option = find(menuItem.getAsJsonArray("options"), "id", str(chosen, "id"));
                if (option != null) {
                    price = price.add(option.get("price").getAsBigDecimal());
                }
            }
            BigDecimal total = price.multiply(item.has("weight") ? item.get("weight").getAsBigDecimal() : new BigDecimal(item.get("quantity").getAsInt()));
            item.addProperty("totalPrice", total);
            items.add(item);
            subtotal = subtotal.add(total);
        }
        order.add("orderItems", items);
        order.add("unavailableOrderItems", unavailable);

        // Gifts the store offers come free from their order amount on; others are dropped.
        JsonArray gifts = new JsonArray();
        for (JsonElement gift : order.has("gifts") ? order.getAsJsonArray("gifts") : new JsonArray()) {
            JsonObject offer = find(store.getAsJsonArray("gifts"), "menuItemId", str(gift, "menuItemId"));
            if (offer != null && subtotal.compareTo(offer.get("minOrderAmount").getAsBigDecimal()) >= 0) {
                gifts.add(gift);
            }
        }
        order.add("gifts", gifts);

        if (order.has("tableId") && findTable(store, str(order, "tableId")) == null) {
            return fail(400, "TABLE_NOT_FOUND", "No such table");
        }

        BigDecimal delivery = BigDecimal.ZERO;
        order.remove("deliveryPrice");
        if ("DELIVERY".equals(str(order, "orderType")) && order.has("deliveryAddressId")) {
            JsonObject customer = AuthRoutes.customer(server, request);
            JsonObject address = customer == null ? null : find(data.getAsJsonObject("profiles").getAsJsonObject(str(customer, "id"))
                    .getAsJsonArray("addresses"), "customerAddressId", str(order, "deliveryAddressId"));
            JsonObject zone = address == null || !address.has("latitude") ? null
                    : zoneOf(store, address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble());
            if (zone == null) {
                return fail(400, "ADDRESS_NOT_IN_DELIVERY_ZONE", "The store does not deliver to this address");
            }
            if (subtotal.compareTo(zone.get("minOrderAmount").getAsBigDecimal()) < 0) {
                return fail(400, "MIN_DELIVERY_AMOUNT", "Delivery starts from " + zone.get("minOrderAmount").getAsString());
            }
            delivery = zone.get("deliveryPrice").getAsBigDecimal();
            order.addProperty("deliveryPrice", delivery);
        }
        order.addProperty("amount", subtotal.add(delivery));

        order.addProperty("orderId", orderId);
        order.addProperty("storeId", storeId);
        order.remove("newStoreId");
        order.add("store", store);
        if (old != null && old.has("dateCreated")) {
            order.add("dateCreated", old.get("dateCreated"));
        }
        HistoryRoutes.keep(server, request, order, old);
        data.getAsJsonObject("orders").add(orderId, order);
        return StubServer.Response.ok(StubServer.result(order));
    }

    /** The first of the store's zones holding the point (ray casting over the polygon's corners). */
    private static JsonObject zoneOf(JsonObject store, double latitude, double longitude) {
        for (JsonElement element : store.has("deliveryZones") ? store.getAsJsonArray("deliveryZones") : new JsonArray()) {
            JsonArray polygon = element.getAsJsonObject().getAsJsonArray("polygon");
            boolean inside = false;
            for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
                double aLat = polygon.get(i).getAsJsonArray().get(0).getAsDouble();
                double aLon = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
                double bLat = polygon.get(j).getAsJsonArray().get(0).getAsDouble();
                double bLon = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((aLon > longitude) != (bLon > longitude) && latitude < (bLat - aLat) * (longitude - aLon) / (bLon - aLon) + aLat) {
                    inside = !inside;
                }
            }
            if (inside) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findTable(JsonObject store, String tableId) {
        for (JsonElement plan : store.has("floorPlans") ? store.getAsJsonArray("floorPlans") : new JsonArray()) {
            JsonObject table = find(plan.getAsJsonObject().getAsJsonArray("tables"), "tableId", tableId);
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    private static JsonObject store(JsonObject data, String id) {
        return find(data.getAsJsonArray("stores"), "id", id);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array != null ? array : new JsonArray()) {
            if (value != null && value.equals(str(element, key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject page(JsonArray results) {
        JsonObject page = new JsonObject();
        page.add("results", results);
        return page;
    }

    private static Date date(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static StubServer.Response fail(int code, String error, String message) {
        return new StubServer.Response(code, StubServer.error(error, message));
    }
}
