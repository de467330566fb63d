// Stand-in for the POS server's menu endpoint (see StubServer): a store's menu items with their options, from
// data.json's "menus" (keyed by store id).
package com.mirotra.customer.stub.server;

final class MenuRoutes {
    private MenuRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/stores/([^/]+)/menu", request -> {
            String storeId = request.params.get(0);
            if (!server.data.getAsJsonObject("menus").has(storeId)) {
                return new StubServer.Response(404, StubServer.error("STORE_NOT_FOUND", "No store " + storeId));
            }
            return StoreRoutes.list(server.data.getAsJsonObject("menus").getAsJsonArray(storeId));
        });
    }
}
