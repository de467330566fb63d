// Stand-in for the POS server's tenant endpoints (see StubServer): the tenant settings by alias, from data.json's
// "tenants", and a store by id (from "stores"; the tenant's main store is looked up there). Push tokens are
// AuthRoutes' (POST /push/token).
package com.mirotra.customer.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TenantRoutes {
    private TenantRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/tenants/([^/]+)", request -> getTenant(server.data, request.params.get(0)));
        server.route("GET", "/api/stores/([^/]+)", request -> getStore(server.data, request.params.get(0)));
    }

    private static StubServer.Response getTenant(JsonObject data, String alias) {
        for (JsonElement tenant : data.getAsJsonArray("tenants")) {
            if (alias.equals(tenant.getAsJsonObject().get("alias").getAsString())) {
                return StubServer.Response.ok(StubServer.result(tenant));
            }
        }
        return new StubServer.Response(404, StubServer.error("TENANT_NOT_FOUND", "No tenant " + alias));
    }

    /** The store itself, not under "result". */
    private static StubServer.Response getStore(JsonObject data, String id) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (id.equals(store.getAsJsonObject().get("id").getAsString())) {
                return StubServer.Response.ok(store);
            }
        }
        return new StubServer.Response(404, StubServer.error("STORE_NOT_FOUND", "No store " + id));
    }
}
