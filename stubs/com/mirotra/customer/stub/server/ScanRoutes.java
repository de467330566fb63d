// Stand-in for the POS server's barcode look-up (see StubServer): the menu item a store sells under a barcode,
// from data.json's "barcodes" (store id -> barcode -> menu item id and the quantity the barcode stands for).
package com.mirotra.customer.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class ScanRoutes {
    private ScanRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/stores/([^/]+)/menu/barcodes/([^/]+)", request -> {
            String storeId = request.params.get(0);
            if (!server.data.getAsJsonObject("menus").has(storeId)) {
                return new StubServer.Response(404, StubServer.error("STORE_NOT_FOUND", "No store " + storeId));
            }
            JsonObject codes = server.data.getAsJsonObject("barcodes").getAsJsonObject(storeId);
            JsonObject code = codes != null && codes.has(request.params.get(1)) ? codes.getAsJsonObject(request.params.get(1)) : null;
            // A barcode the store does not sell answers no item.
            JsonElement found = JsonNull.INSTANCE;
            for (JsonElement item : server.data.getAsJsonObject("menus").getAsJsonArray(storeId)) {
                if (code != null && item.getAsJsonObject().get("menuItemId").equals(code.get("menuItemId"))) {
                    JsonObject result = item.getAsJsonObject().deepCopy();
                    result.add("quantity", code.get("quantity"));
                    found = result;
                }
            }
            return StubServer.Response.ok(StubServer.result(found));
        });
    }
}
