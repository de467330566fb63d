// Stand-in for the POS server's store endpoints (see StubServer): the regions, the store features to filter
// by, and the stores of data.json's "stores", narrowed by region and by features (a store must have them all).
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class StoreRoutes {
    private StoreRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/regions", request -> list(server.data.getAsJsonArray("regions")));
        server.route("GET", "/api/store-filters", request -> list(server.data.getAsJsonArray("storeFeatures")));
        server.route("GET", "/api/stores", request -> getStores(server.data, request));
    }

    private static StubServer.Response getStores(JsonObject data, StubServer.Request request) {
        String regionId = request.query.get("regionId");
        String features = request.query.get("filters");
        JsonArray stores = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (regionId != null && !regionId.isEmpty() && !regionId.equals(store.get("regionId").getAsString())) {
                continue;
            }
            boolean hasAll = true;
            if (features != null && !features.isEmpty()) {
                for (String feature : features.split(",")) {
                    hasAll &= store.getAsJsonArray("features").contains(new JsonPrimitive(feature));
                }
            }
            if (hasAll) {
                stores.add(store);
            }
        }
        return list(stores);
    }

    /** A list answer: {"result": {"results": [...]}}. */
    static StubServer.Response list(JsonArray results) {
        JsonObject list = new JsonObject();
        list.add("results", results);
        return StubServer.Response.ok(StubServer.result(list));
    }
}
