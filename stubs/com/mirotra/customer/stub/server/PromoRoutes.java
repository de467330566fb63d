// Part of the POS server stand-in: promotions (data.json "promos"), each held by some stores ("storeIds"); the
// list shows those of the stores in the region and with all the features asked for, a page at a time; the
// signed-in customer's own promotions ("personalPromos", keyed by the customer id of AuthRoutes); one promotion.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PromoRoutes {
    private PromoRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/promos", request -> page(request, matching(server.data, request)));
        server.route("GET", "/api/promos/personal", request -> {
            JsonObject customer = AuthRoutes.customer(server, request);
            if (customer == null) {
                return new StubServer.Response(401, StubServer.error("USER_NOT_LOGGED_IN", "Not signed in"));
            }
            JsonArray own = server.data.getAsJsonObject("personalPromos").getAsJsonArray(customer.get("id").getAsString());
            return page(request, own == null ? new JsonArray() : own);
        });
        server.route("GET", "/api/promos/([^/]+)", request -> {
            String id = request.params.get(0);
            for (JsonElement promo : server.data.getAsJsonArray("promos")) {
                if (promo.getAsJsonObject().get("couponId").getAsString().equals(id)) {
                    return StubServer.Response.ok(StubServer.result(promo));
                }
            }
            for (java.util.Map.Entry<String, JsonElement> own : server.data.getAsJsonObject("personalPromos").entrySet()) {
                for (JsonElement promo : own.getValue().getAsJsonArray()) {
                    if (promo.getAsJsonObject().get("couponId").getAsString().equals(id)) {
                        return StubServer.Response.ok(StubServer.result(promo));
                    }
                }
            }
            return new StubServer.Response(404, StubServer.error("NOT_FOUND", "No promotion " + id));
        });
    }

    /** The promotions held by at least one store in the region with all the features, and of the owner if one is asked. */
    private static JsonArray matching(JsonObject data, StubServer.Request request) {
        String regionId = request.query.get("regionId");
        String features = request.query.get("filters");
        String ownerId = request.query.get("ownerId");
        JsonArray stores = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            boolean fits = regionId == null || regionId.isEmpty() || regionId.equals(store.get("regionId").getAsString());
            if (features != null && !features.isEmpty()) {
                for (String feature : features.split(",")) {
                    fits &= store.getAsJsonArray("features").contains(new JsonPrimitive(feature));
                }
            }
            if (fits) {
                stores.add(store.get("id"));
            }
        }
        JsonArray promos = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promos")) {
            JsonObject promo = element.getAsJsonObject();
            if (ownerId != null && !ownerId.isEmpty() && promo.has("ownerId") && !ownerId.equals(promo.get("ownerId").getAsString())) {
                continue;
            }
            for (JsonElement storeId : promo.getAsJsonArray("storeIds")) {
                if (stores.contains(storeId)) {
                    promos.add(promo);
                    break;
                }
            }
        }
        return promos;
    }

    private static StubServer.Response page(StubServer.Request request, JsonArray all) {
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            page.add(all.get(i));
        }
        return StubServer.Response.ok(StubServer.result(page));
    }
}
