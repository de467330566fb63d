// Stand-in for the POS server, which can't be had: a small in-memory HTTP server on 127.0.0.1 that serves
// the endpoints the app's Retrofit interfaces declare, working on data seeded from data.json beside it.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.AppConfig;

public final class StubServer {
    /** Answers one request; the route's path groups are in request.params. */
    public interface Handler {
        Response handle(Request request);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final List<String> params = new ArrayList<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonElement body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    public static final class Response {
        public final int code;
        public final JsonElement body;
        /** Set for a body that is not JSON (a picture), sent as it is with its content type. */
        public byte[] bytes;
        public String contentType = "application/json; charset=utf-8";

        public Response(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }

        public static Response ok(JsonElement body) {
            return new Response(200, body);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private static StubServer running;

    /** The data the server works on, seeded from data.json. */
    public final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        // Each area's endpoints register here, one line each: XxxRoutes.register(this);
        TenantRoutes.register(this);
        AuthRoutes.register(this);
        ProfileRoutes.register(this);
        StoreRoutes.register(this);
        MenuRoutes.register(this);
        NewsRoutes.register(this);
        LegalRoutes.register(this);
        PromoRoutes.register(this);
        PaymentRoutes.register(this);
        OrderRoutes.register(this);
        HomeRoutes.register(this);
        ScanRoutes.register(this);
        HistoryRoutes.register(this);
        server.start();
    }

    /** Starts the server once (fresh data each start) and points the app's base URL at it. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new StubServer();
        AppConfig.baseUrl = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
        return running;
    }

    /** Adds a route: method and a path regex whose groups become the request's params. */
    public StubServer route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                request.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            request.body = text.isEmpty() ? null : JsonParser.parseString(text);
        }

        Response response = new Response(404, error("Not found: " + request.method + " " + request.path));
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (route.method.equals(request.method) && matcher.matches()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.params.add(matcher.group(i));
                }
                synchronized (this) {
                    response = route.handler.handle(request);
                }
                break;
            }
        }

        byte[] bytes = response.bytes != null ? response.bytes
                : response.body == null ? new byte[0] : response.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An error body with one message. */
    public static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    /**
     * The server's error body, sent with a 4xx/5xx status: {"errors":[{"code":"USER_NOT_LOGGED_IN","message":"..."}]}.
     * The app reads it into a PosErrorContainer (common.network.misc.RxCallAdapterFactory).
     */
    public static JsonObject error(String code, String message) {
        JsonObject error = error(message);
        error.addProperty("code", code);
        com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }

    /** A success body: the payload under "result", as PosBaseResponse reads it. */
    public static JsonObject result(JsonElement result) {
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }
}
