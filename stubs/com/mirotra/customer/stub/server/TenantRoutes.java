// Stand-in for the POS server's tenant and push-token endpoints (see StubServer): the tenant settings by alias,
// from data.json's "tenants", the device push token of the customer whose Authorization header comes with it, and a
// store by id (from "stores"; the tenant's main store is looked up there).
package com.mirotra.customer.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class TenantRoutes {
    private TenantRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/tenants/([^/]+)", request -> getTenant(server.data, request.params.get(0)));
        server.route("POST", "/api/push-token", request -> registerPushToken(server.data, request));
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

    /** Keeps the token under the session (the Authorization header) it was sent with; one token a session. */
    private static StubServer.Response registerPushToken(JsonObject data, StubServer.Request request) {
        String session = request.headers.get("authorization");
        if (session == null) {
            return new StubServer.Response(401, StubServer.error("USER_NOT_LOGGED_IN", "Sign in first"));
        }
        String token = request.query.get("token");
        if (token == null || token.isEmpty()) {
            return new StubServer.Response(400, StubServer.error("INVALID_PUSH_TOKEN", "No push token"));
        }
        if (!data.has("pushTokens")) {
            data.add("pushTokens", new JsonObject());
        }
        data.getAsJsonObject("pushTokens").addProperty(session, token);
        return StubServer.Response.ok(StubServer.result(JsonNull.INSTANCE));
    }
}
