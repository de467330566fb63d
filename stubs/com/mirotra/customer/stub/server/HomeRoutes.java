// Part of the POS server stand-in: the home screen's tiles (data.json "home": containers, the customers' card
// numbers and the pictures, each a plain colour drawn as a PNG), the customer's points (data.json "points") and
// the count of the customer's messages matching a filter (data.json "messages").
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/homescreen", r -> homeScreen(server, r, null, null));
        server.route("GET", "/api/homescreen/([^/]+)/([^/]+)", r -> homeScreen(server, r, r.params.get(0), r.params.get(1)));
        server.route("GET", "/api/images/([^/]+)", r -> image(server, r.params.get(0)));
        server.route("POST", "/api/messages/filter", r -> {
            JsonObject customer = customer(server, r);
            if (customer == null) {
                return new StubServer.Response(401, StubServer.error("USER_NOT_LOGGED_IN", "Not signed in"));
            }
            return StubServer.Response.ok(StubServer.result(messages(server, customer.get("id").getAsString(), r.bodyObject())));
        });
    }

    /** The signed-in customer, by the Authorization header or the token the home screen API sends as a query. */
    private static JsonObject customer(StubServer server, StubServer.Request request) {
        String token = request.query.get("token");
        if (!request.headers.containsKey("authorization") && token != null && !token.isEmpty()) {
            request.headers.put("authorization", "Bearer " + token);
        }
        return AuthRoutes.customer(server, request);
    }

    /**
     * The seeded containers with each content as JSON text; a guest gets no points or card, the main store is
     * the one asked for (else the tenant's) and the stores tile lists the stores of the region asked for.
     */
    private static StubServer.Response homeScreen(StubServer server, StubServer.Request request, String regionId, String mainStoreId) {
        JsonObject home = server.data.getAsJsonObject("home");
        JsonObject customer = customer(server, request);
        if (mainStoreId == null) {
            mainStoreId = server.data.getAsJsonArray("tenants").get(0).getAsJsonObject()
                    .getAsJsonObject("settings").get("mainStoreId").getAsString();
        }
        JsonArray results = new JsonArray();
        for (JsonElement seeded : home.getAsJsonArray("containers")) {
            JsonObject container = seeded.getAsJsonObject().deepCopy();
            int type = container.get("containerType").getAsInt();
            JsonElement content = container.get("content");
            if (type == 1 || type == 2) {
                if (customer == null) {
                    continue;
                }
                String id = customer.get("id").getAsString();
                content = type == 1 ? points(server, id) : card(home, id, container.get("size").getAsInt());
            } else if (type == 5) {
                content = store(server, mainStoreId);
            } else if (type == 8) {
                content = new JsonArray();
                for (JsonElement store : server.data.getAsJsonArray("stores")) {
                    JsonElement storeRegion = store.getAsJsonObject().get("regionId");
                    if (regionId == null || storeRegion != null && regionId.equals(storeRegion.getAsString())) {
                        content.getAsJsonArray().add(tile(store.getAsJsonObject().get("id").getAsString(),
                                store.getAsJsonObject().get("name").getAsString(), "store"));
                    }
                }
            }
            container.remove("size");
            container.addProperty("content", content == null ? null : content.toString());
            results.add(container);
        }
        JsonObject inner = new JsonObject();
        inner.add("results", results);
        return StubServer.Response.ok(StubServer.result(inner));
    }

    private static JsonObject points(StubServer server, String customerId) {
        double value = 0;
        JsonObject points = server.data.getAsJsonObject("points").getAsJsonObject(customerId);
        for (Map.Entry<String, JsonElement> tenant : points.entrySet()) {
            value += tenant.getValue().getAsDouble();
        }
        JsonObject content = new JsonObject();
        content.addProperty("points", value);
        return content;
    }

    private static JsonObject card(JsonObject home, String customerId, int size) {
        JsonObject content = new JsonObject();
        content.add("cardNo", home.getAsJsonObject("cards").get(customerId));
        content.addProperty("size", size);
        return content;
    }

    private static JsonObject store(StubServer server, String storeId) {
        for (JsonElement store : server.data.getAsJsonArray("stores")) {
            if (storeId.equals(store.getAsJsonObject().get("id").getAsString())) {
                JsonObject content = new JsonObject();
                content.add("title", store.getAsJsonObject().get("name"));
                content.addProperty("imageId", "store");
                return content;
            }
        }
        return null;
    }

    private static JsonObject tile(String id, String name, String imageId) {
        JsonObject tile = new JsonObject();
        tile.addProperty("id", id);
        tile.addProperty("name", name);
        tile.addProperty("imageId", imageId);
        return tile;
    }

    /** A picture of the given id: a square of its colour as a PNG. */
    private static StubServer.Response image(StubServer server, String id) {
        JsonElement colour = server.data.getAsJsonObject("home").getAsJsonObject("images").get(id);
        if (colour == null) {
            return new StubServer.Response(404, StubServer.error("IMAGE_NOT_FOUND", "No image " + id));
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.getAsString().substring(1), 16);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.Response response = new StubServer.Response(200, null);
        response.bytes = png.toByteArray();
        response.contentType = "image/png";
        return response;
    }

    /**
     * The customer's messages that pass the request's filters (each EQUALS filter compares its "value" as text with
     * the message's "selector" field; they are joined by AND or OR), sorted by its sort field, one page of them and their count.
     */
    private static JsonObject messages(StubServer server, String customerId, JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (!customerId.equals(message.get("customer").getAsString())) {
                continue;
            }
            Boolean passes = null;
            for (JsonElement filterElement : request.has("filters") ? request.getAsJsonArray("filters") : new JsonArray()) {
                JsonObject filter = filterElement.getAsJsonObject();
                JsonElement field = message.get(filter.get("selector").getAsString());
                boolean match = field != null && field.getAsString().equals(filter.get("value").getAsString());
                passes = passes == null ? match : "OR".equals(filter.get("relation").getAsString()) ? passes || match : passes && match;
            }
            if (passes == null || passes) {
                found.add(message);
            }
        }
        if (request.has("sort")) {
            JsonObject sort = request.getAsJsonObject("sort");
            Comparator<JsonObject> order = Comparator.comparing(m -> m.get(sort.get("selector").getAsString()).getAsString());
            found.sort(sort.get("descending").getAsBoolean() ? order.reversed() : order);
        }
        int size = request.get("size").getAsInt();
        int from = Math.min(found.size(), request.get("page").getAsInt() * size);
        JsonArray results = new JsonArray();
        found.subList(from, Math.min(found.size(), from + size)).forEach(results::add);
        JsonObject page = new JsonObject();
        page.add("results", results);
        if (request.get("withCount").getAsBoolean()) {
            page.addProperty("count", found.size());
        }
        return page;
    }
}
