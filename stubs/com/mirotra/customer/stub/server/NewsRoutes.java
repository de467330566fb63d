// Part of the POS server stand-in: the tenant's news, a page at a time (offset and limit) or one item by id.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/news", request -> {
            JsonArray news = server.data.getAsJsonArray("news");
            int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(news.size(), offset + limit); i++) {
                page.add(news.get(i));
            }
            return StubServer.Response.ok(result(page));
        });
        server.route("GET", "/news/([^/]+)", request -> {
            for (JsonElement item : server.data.getAsJsonArray("news")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(request.params.get(0))) {
                    return StubServer.Response.ok(result(item));
                }
            }
            return new StubServer.Response(404, StubServer.error("No news " + request.params.get(0)));
        });
    }

    static JsonObject result(JsonElement value) {
        JsonObject body = new JsonObject();
        body.add("result", value);
        return body;
    }
}
