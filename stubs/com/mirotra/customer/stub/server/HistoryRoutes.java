// Part of the POS server stand-in: the customer's placed orders (data.json's "historyOrders", each with its store
// filled in from "stores", and the orders the signed-in customer sends), their list, cancelling, retrying a failed
// order, repeating one into a new cart and the order's status notifications. The orders join "orders", so the order routes serve them by id as well.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.UUID;

import static com.mirotra.customer.stub.server.OrderRoutes.find;
import static com.mirotra.customer.stub.server.OrderRoutes.str;

public final class HistoryRoutes {
    private HistoryRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        if (!data.has("orders")) {
            data.add("orders", new JsonObject());
        }
        for (JsonElement order : data.getAsJsonArray("historyOrders")) {
            order.getAsJsonObject().add("store", find(data.getAsJsonArray("stores"), "id", str(order, "storeId")));
            data.getAsJsonObject("orders").add(str(order, "orderId"), order);
        }

        // The signed-in customer's orders, newest first, then the seeded ones.
        server.route("GET", "/api/history/orders", request -> {
            JsonArray results = new JsonArray();
            JsonObject customer = AuthRoutes.customer(server, request);
            java.util.List<JsonElement> placed = new java.util.ArrayList<>();
            for (JsonElement order : data.getAsJsonObject("orders").asMap().values()) {
                if (customer != null && str(customer, "id").equals(str(order, "customerId"))) {
                    placed.add(0, order);
                }
            }
            placed.forEach(results::add);
            data.getAsJsonArray("historyOrders").forEach(results::add);
            return StubServer.Response.ok(StubServer.result(results));
        });
        // A new or accepted order can still be cancelled; later ones are being made.
        server.route("POST", "/api/history/orders/([^/]+)/cancel", request -> {
            JsonObject order = order(data, request.params.get(0));
            if (order == null) {
                return fail(404, "ORDER_NOT_FOUND", "No such order");
            }
            if (!"NEW".equals(str(order, "status")) && !"ACCEPTED".equals(str(order, "status"))) {
                return fail(400, "ORDER_CANNOT_BE_CANCELLED", "The order is already being made");
            }
            order.addProperty("status", "CANCELED");
            return StubServer.Response.ok(StubServer.result(order.get("orderId")));
        });
        // A failed order is sent to the kitchen again: it starts over as new.
        server.route("POST", "/api/history/orders/([^/]+)/retry", request -> {
            JsonObject order = order(data, request.params.get(0));
            if (order == null) {
                return fail(404, "ORDER_NOT_FOUND", "No such order");
            }
            if (!"FAILED".equals(str(order, "status"))) {
                return fail(400, "ORDER_CANNOT_BE_RETRIED", "Only a failed order can be sent again");
            }
            order.addProperty("status", "NEW");
            order.addProperty("attempt", request.query.containsKey("attempt") ? Integer.parseInt(request.query.get("attempt")) : 1);
            return StubServer.Response.ok(StubServer.result(JsonNull.INSTANCE));
        });
        server.route("PUT", "/api/history/orders/([^/]+)/notifications", request -> {
            JsonObject order = order(data, request.params.get(0));
            if (order == null) {
                return fail(404, "ORDER_NOT_FOUND", "No such order");
            }
            order.addProperty("notificationsEnabled", Boolean.parseBoolean(request.query.get("enabled")));
            return StubServer.Response.ok(StubServer.result(JsonNull.INSTANCE));
        });
        // A new cart with the order's items that the store's menu still has, at today's prices.
        server.route("POST", "/api/history/orders/repeat", request -> {
            JsonObject past = order(data, str(request.bodyObject(), "orderId"));
            if (past == null) {
                return fail(404, "ORDER_NOT_FOUND", "No such order");
            }
            JsonObject cart = new JsonObject();
            cart.addProperty("orderId", UUID.randomUUID().toString());
            cart.addProperty("storeId", str(past, "storeId"));
            JsonArray items = new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonElement element : past.getAsJsonArray("orderItems")) {
                JsonObject menuItem = find(data.getAsJsonObject("menus").getAsJsonArray(str(past, "storeId")), "menuItemId", str(element, "menuItemId"));
                if (menuItem == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("orderItemId", UUID.randomUUID().toString());
                item.addProperty("menuItemId", str(element, "menuItemId"));
                item.add("quantity", element.getAsJsonObject().get("quantity"));
                BigDecimal total = menuItem.get("price").getAsBigDecimal().multiply(element.getAsJsonObject().get("quantity").getAsBigDecimal());
                item.addProperty("totalPrice", total);
                amount = amount.add(total);
                items.add(item);
            }
            cart.add("orderItems", items);
            cart.addProperty("amount", amount);
            data.getAsJsonObject("orders").add(str(cart, "orderId"), cart);
            return StubServer.Response.ok(StubServer.result(cart));
        });
    }

    /**
     * An order the signed-in customer sends becomes one of theirs: it gets the next number and starts as new; later
     * sends keep those.
     */
    static synchronized void keep(StubServer server, StubServer.Request request, JsonObject order, JsonObject old) {
        JsonObject customer = AuthRoutes.customer(server, request);
        if (old != null && old.has("customerId")) {
            for (String key : new String[]{"customerId", "number", "status"}) {
                order.add(key, old.get(key));
            }
        } else if (customer != null) {
            long number = 0;
            for (JsonElement known : server.data.getAsJsonObject("orders").asMap().values()) {
                number = Math.max(number, known.getAsJsonObject().has("number") ? known.getAsJsonObject().get("number").getAsLong() : 0);
            }
            order.addProperty("customerId", str(customer, "id"));
            order.addProperty("number", number + 1);
            order.addProperty("status", "NEW");
        }
    }

    /** For tests and the kitchen's side: the order's status changes (a push would tell the app). */
    public static synchronized void setStatus(StubServer server, String orderId, String status) {
        order(server.data, orderId).addProperty("status", status);
    }

    /** For tests: the order as the server holds it. */
    public static JsonObject order(JsonObject data, String orderId) {
        return orderId == null ? null : data.getAsJsonObject("orders").getAsJsonObject(orderId);
    }

    private static StubServer.Response fail(int code, String error, String message) {
        return new StubServer.Response(code, StubServer.error(error, message));
    }
}
