// Part of the POS server stand-in: the signed-in customer's profile, its contacts and birthday, the loyalty
// points per tenant and the cards saved per store (bindings, also saved on their own through the gateway), worked
// on data.json's "profiles", "points" and "bindings", each keyed by the customer id of AuthRoutes, and the stores ("stores") holding the cards.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        route(server, "GET", "/api/profile", (request, customer) -> StubServer.Response.ok(StubServer.result(profile(server, customer))));
        route(server, "GET", "/api/profile/points", (request, customer) -> {
            JsonObject points = server.data.getAsJsonObject("points").getAsJsonObject(customer);
            String tenantId = request.query.get("tenantId");
            int value = 0;
            // Without a tenant the customer's points of all tenants count.
            for (Map.Entry<String, JsonElement> tenant : points.entrySet()) {
                if (tenantId == null || tenantId.equals(tenant.getKey())) {
                    value += tenant.getValue().getAsInt();
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("value", value);
            return StubServer.Response.ok(StubServer.result(result));
        });
        route(server, "GET", "/api/profile/card", (request, customer) -> {
            // The card numbers are the home screen's (data.json "home").
            JsonObject home = server.data.getAsJsonObject("home");
            JsonObject cards = home != null ? home.getAsJsonObject("cards") : null;
            return StubServer.Response.ok(StubServer.result(cards != null ? cards.get(customer) : null));
        });
        route(server, "PUT", "/api/profile", (request, customer) -> {
            JsonObject profile = profile(server, customer);
            JsonObject sent = request.bodyObject();
            for (String key : new String[]{"firstName", "lastName", "birthDate"}) {
                profile.add(key, sent.get(key));
            }
            if (sent.has("contacts")) {
                profile.add("contacts", sent.get("contacts"));
            }
            return StubServer.Response.ok(profile);
        });
        route(server, "PUT", "/api/profile/birthday", (request, customer) -> {
            profile(server, customer).addProperty("birthDate", request.query.get("birthDate"));
            return StubServer.Response.ok(StubServer.result(null));
        });
        route(server, "POST", "/api/profile/contacts", (request, customer) -> {
            JsonObject contact = request.bodyObject();
            if (findContact(server, customer, contact.get("contactType").getAsString(), contact.get("contactValue").getAsString()) != null) {
                return new StubServer.Response(400, StubServer.error("CONTACT_EXISTS", "Contact with this value already exists"));
            }
            contact.addProperty("isConfirmed", false);
            profile(server, customer).getAsJsonArray("contacts").add(contact);
            return StubServer.Response.ok(StubServer.result(null));
        });
        route(server, "PUT", "/api/profile/contacts", (request, customer) -> {
            JsonObject sent = request.bodyObject();
            JsonObject contact = findContact(server, customer, sent.get("contactType").getAsString(), request.query.get("oldValue"));
            if (contact == null) {
                return new StubServer.Response(400, StubServer.error("CONTACT_NOT_FOUND", "Contact with this value does not exist"));
            }
            contact.add("contactValue", sent.get("contactValue"));
            contact.addProperty("isConfirmed", false);
            return StubServer.Response.ok(StubServer.result(null));
        });
        route(server, "GET", "/api/payment/bindings", (request, customer) -> {
            JsonArray results = new JsonArray();
            for (JsonElement binding : bindings(server, customer)) {
                if (binding.getAsJsonObject().get("storeId").getAsString().equals(request.query.get("storeId"))) {
                    results.add(binding);
                }
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            return StubServer.Response.ok(StubServer.result(page));
        });
        // The payment gateway saving a card on its own (Cardstream's flow): a new binding with the masked number, no money moved.
        route(server, "POST", "/api/payment/bindings", (request, customer) -> {
            JsonObject binding = new JsonObject();
            binding.addProperty("id", "b-" + java.util.UUID.randomUUID());
            binding.addProperty("storeId", request.query.get("storeId"));
            binding.add("maskedPan", request.bodyObject().get("maskedPan"));
            bindings(server, customer).add(binding);
            return StubServer.Response.ok(StubServer.result(binding));
        });
        route(server, "GET", "/api/payment/bindings/stores", (request, customer) -> {
            String regionId = request.query.get("regionId");
            String features = request.query.get("filters");
            JsonArray stores = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                boolean matches = regionId == null || regionId.equals(store.get("regionId").getAsString());
                for (String feature : features == null ? new String[0] : features.split(",")) {
                    matches &= store.getAsJsonArray("features").contains(new JsonPrimitive(feature));
                }
                boolean hasCard = false;
                for (JsonElement binding : bindings(server, customer)) {
                    hasCard |= binding.getAsJsonObject().get("storeId").equals(store.get("id"));
                }
                if (matches && hasCard) {
                    stores.add(store);
                }
            }
            int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(stores.size(), offset + limit); i++) {
                page.add(stores.get(i));
            }
            return StoreRoutes.list(page);
        });
        route(server, "DELETE", "/api/payment/bindings/([^/]+)", (request, customer) -> {
            JsonArray bindings = bindings(server, customer);
            for (JsonElement binding : bindings) {
                JsonObject item = binding.getAsJsonObject();
                if (item.get("id").getAsString().equals(request.params.get(0))
                        && item.get("storeId").getAsString().equals(request.query.get("storeId"))) {
                    bindings.remove(binding);
                    return StubServer.Response.ok(StubServer.result(null));
                }
            }
            return new StubServer.Response(404, StubServer.error("BINDING_NOT_FOUND", "No such card"));
        });
    }

    private interface CustomerHandler {
        StubServer.Response handle(StubServer.Request request, String customerId);
    }

    /** A route for the signed-in customer only. */
    private static void route(StubServer server, String method, String path, CustomerHandler handler) {
        server.route(method, path, request -> {
            JsonObject customer = AuthRoutes.customer(server, request);
            if (customer == null) {
                return new StubServer.Response(401, StubServer.error("USER_NOT_LOGGED_IN", "Not signed in"));
            }
            return handler.handle(request, customer.get("id").getAsString());
        });
    }

    private static JsonObject profile(StubServer server, String customer) {
        return server.data.getAsJsonObject("profiles").getAsJsonObject(customer);
    }

    private static JsonArray bindings(StubServer server, String customer) {
        return server.data.getAsJsonObject("bindings").getAsJsonArray(customer);
    }

    private static JsonObject findContact(StubServer server, String customer, String type, String value) {
        for (JsonElement element : profile(server, customer).getAsJsonArray("contacts")) {
            JsonObject contact = element.getAsJsonObject();
            if (contact.get("contactType").getAsString().equals(type) && contact.get("contactValue").getAsString().equals(value)) {
                return contact;
            }
        }
        return null;
    }
}
