// Part of the POS server stand-in: the customer's profile, its contacts and birthday, the loyalty points
// per tenant and the saved payment-card bindings per store, worked on the "profile", "points" and
// "bindings" data of data.json.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(StubServer server) {
        JsonObject data = server.data;
        server.route("GET", "/api/profile", request -> StubServer.Response.ok(result(profile(data))));
        server.route("GET", "/api/profile/points", request -> {
            JsonObject points = data.getAsJsonObject("points");
            String tenantId = request.query.getOrDefault("tenantId", "default");
            JsonObject value = new JsonObject();
            value.addProperty("value", points.has(tenantId) ? points.get(tenantId).getAsInt() : 0);
            return StubServer.Response.ok(result(value));
        });
        server.route("PUT", "/api/profile", request -> {
            JsonObject profile = profile(data);
            JsonObject sent = request.bodyObject();
            for (String key : new String[]{"firstName", "lastName", "birthDate"}) {
                profile.add(key, sent.get(key));
            }
            if (sent.has("contacts")) {
                profile.add("contacts", sent.get("contacts"));
            }
            return StubServer.Response.ok(profile);
        });
        server.route("PUT", "/api/profile/birthday", request -> {
            profile(data).addProperty("birthDate", request.query.get("birthDate"));
            return StubServer.Response.ok(result(null));
        });
        server.route("POST", "/api/profile/contacts", request -> {
            JsonObject contact = request.bodyObject();
            if (findContact(data, contact.get("contactType").getAsString(), contact.get("contactValue").getAsString()) != null) {
                return new StubServer.Response(400, StubServer.error("Contact with this value already exists"));
            }
            contact.addProperty("isConfirmed", false);
            profile(data).getAsJsonArray("contacts").add(contact);
            return StubServer.Response.ok(result(null));
        });
        server.route("PUT", "/api/profile/contacts", request -> {
            JsonObject sent = request.bodyObject();
            JsonObject contact = findContact(data, sent.get("contactType").getAsString(), request.query.get("oldValue"));
            if (contact == null) {
                return new StubServer.Response(400, StubServer.error("Contact with this value does not exist"));
            }
            contact.add("contactValue", sent.get("contactValue"));
            contact.addProperty("isConfirmed", false);
            return StubServer.Response.ok(result(null));
        });
        server.route("GET", "/api/payment/bindings", request -> {
            JsonArray results = new JsonArray();
            for (JsonElement binding : data.getAsJsonArray("bindings")) {
                if (binding.getAsJsonObject().get("storeId").getAsString().equals(request.query.get("storeId"))) {
                    results.add(binding);
                }
            }
            JsonObject page = new JsonObject();
            page.add("results", results);
            return StubServer.Response.ok(result(page));
        });
        server.route("DELETE", "/api/payment/bindings/([^/]+)", request -> {
            JsonArray bindings = data.getAsJsonArray("bindings");
            for (JsonElement binding : bindings) {
                JsonObject item = binding.getAsJsonObject();
                if (item.get("id").getAsString().equals(request.params.get(0))
                        && item.get("storeId").getAsString().equals(request.query.get("storeId"))) {
                    bindings.remove(binding);
                    return StubServer.Response.ok(result(null));
                }
            }
            return new StubServer.Response(404, StubServer.error("Binding not found"));
        });
    }

    private static JsonObject profile(JsonObject data) {
        return data.getAsJsonObject("profile");
    }

    private static JsonObject findContact(JsonObject data, String type, String value) {
        for (JsonElement element : profile(data).getAsJsonArray("contacts")) {
            JsonObject contact = element.getAsJsonObject();
            if (contact.get("contactType").getAsString().equals(type) && contact.get("contactValue").getAsString().equals(value)) {
                return contact;
            }
        }
        return null;
    }

    private static JsonObject result(JsonElement result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }
}
