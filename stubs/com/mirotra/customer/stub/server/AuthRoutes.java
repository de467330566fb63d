// Stand-in for the POS server's sign-in endpoints: customers (seeded from data.json "auth"), sessions with
// expiring access and refresh tokens, one-time confirmation codes and push tokens. A code is "delivered" by
// printing it, as the SMS and mail gateways can't be had.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mirotra.customer.core.common.helpers.DateFormatter;

import java.security.SecureRandom;
import java.util.Date;
import java.util.UUID;

public final class AuthRoutes {
    static final long ACCESS_TOKEN_MS = 60 * 60 * 1000L;
    static final long REFRESH_TOKEN_MS = 30 * 24 * 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthRoutes() {
    }

    static void register(StubServer server) {
        JsonObject auth = state(server);
        for (String key : new String[]{"sessions", "refreshTokens", "codes", "pushTokens"}) {
            auth.add(key, new JsonObject());
        }
        server.route("POST", "/auth/check", r -> {
            JsonObject body = new JsonObject();
            body.addProperty("registered", find(server, "email", str(r.bodyObject(), "email")) != null);
            return StubServer.Response.ok(StubServer.result(body));
        });
        server.route("POST", "/auth/login", r -> {
            JsonObject customer = find(server, "email", str(r.bodyObject(), "email"));
            if (customer == null || !customer.get("password").getAsString().equals(str(r.bodyObject(), "password"))) {
                return fail(400, "INVALID_CREDENTIALS", "Wrong email or password");
            }
            return StubServer.Response.ok(StubServer.result(login(server, customer)));
        });
        server.route("POST", "/auth/code", r -> {
            String type = str(r.bodyObject(), "type");
            String contact = str(r.bodyObject(), "value");
            if (contact == null) {
                JsonObject customer = customer(server, r);
                if (customer == null) {
                    return fail(401, "USER_NOT_LOGGED_IN", "Not signed in");
                }
                contact = str(customer, contactKey(type));
            }
            if (contact == null) {
                return fail(400, "VALIDATION_ERROR", "No contact to send the code to");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            auth.getAsJsonObject("codes").addProperty(contact, code);
            System.out.println("[stub server] confirmation code for " + contact + ": " + code);
            return StubServer.Response.ok(StubServer.result(new JsonObject()));
        });
        server.route("POST", "/auth/login/code", r -> {
            String phone = str(r.bodyObject(), "value");
            if (!useCode(server, phone, str(r.bodyObject(), "code"))) {
                return fail(400, "INVALID_CODE", "Wrong or expired code");
            }
            JsonObject customer = find(server, "phone", phone);
            if (customer == null) {
                return fail(400, "USER_NOT_FOUND", "No account for this phone");
            }
            customer.addProperty("phoneConfirmed", true);
            return StubServer.Response.ok(StubServer.result(login(server, customer)));
        });
        server.route("POST", "/auth/register", r -> {
            JsonObject body = r.bodyObject();
            String email = str(body, "email");
            if (email == null || str(body, "password") == null || str(body, "name") == null) {
                return fail(400, "VALIDATION_ERROR", "Name, email and password are required");
            }
            if (find(server, "email", email) != null || find(server, "phone", str(body, "phone")) != null) {
                return fail(400, "USER_EXISTS", "An account with this email or phone exists");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("id", UUID.randomUUID().toString());
            for (String key : new String[]{"name", "email", "phone", "password"}) {
                customer.add(key, body.get(key));
            }
            customer.addProperty("emailConfirmed", false);
            customer.addProperty("phoneConfirmed", false);
            auth.getAsJsonArray("customers").add(customer);
            return StubServer.Response.ok(StubServer.result(login(server, customer)));
        });
        server.route("POST", "/auth/confirm", r -> {
            JsonObject customer = customer(server, r);
            if (customer == null) {
                return fail(401, "USER_NOT_LOGGED_IN", "Not signed in");
            }
            String type = str(r.bodyObject(), "type");
            if (!useCode(server, str(customer, contactKey(type)), str(r.bodyObject(), "code"))) {
                return fail(400, "INVALID_CODE", "Wrong or expired code");
            }
            customer.addProperty(contactKey(type) + "Confirmed", true);
            return StubServer.Response.ok(StubServer.result(new JsonObject()));
        });
        server.route("POST", "/auth/refresh", r -> {
            JsonObject refreshTokens = auth.getAsJsonObject("refreshTokens");
            String token = str(r.bodyObject(), "refreshToken");
            JsonObject session = token == null ? null : refreshTokens.getAsJsonObject(token);
            if (session == null || expired(session)) {
                return fail(400, "INVALID_REFRESH_TOKEN", "The session has expired");
            }
            refreshTokens.remove(token);
            auth.getAsJsonObject("sessions").remove(session.get("access").getAsString());
            return StubServer.Response.ok(StubServer.result(tokens(server, session.get("customer").getAsString())));
        });
        server.route("POST", "/auth/logout", r -> {
            JsonObject session = session(server, r);
            if (session == null) {
                return fail(401, "USER_NOT_LOGGED_IN", "Not signed in");
            }
            auth.getAsJsonObject("refreshTokens").remove(session.get("refresh").getAsString());
            auth.getAsJsonObject("sessions").remove(bearer(r));
            return StubServer.Response.ok(StubServer.result(new JsonObject()));
        });
        server.route("POST", "/push/token", r -> {
            JsonObject customer = customer(server, r);
            if (customer == null || r.body == null) {
                return fail(401, "USER_NOT_LOGGED_IN", "Not signed in");
            }
            auth.getAsJsonObject("pushTokens").addProperty(r.body.getAsString(), customer.get("id").getAsString());
            return StubServer.Response.ok(StubServer.result(new JsonObject()));
        });
        server.route("POST", "/push/token/remove", r -> {
            auth.getAsJsonObject("pushTokens").remove(r.body == null ? "" : r.body.getAsString());
            return StubServer.Response.ok(StubServer.result(new JsonObject()));
        });
    }

    /** The signed-in customer of a request (its bearer token), or null. Other areas' routes use it too. */
    public static JsonObject customer(StubServer server, StubServer.Request request) {
        JsonObject session = session(server, request);
        return session == null ? null : find(server, "id", session.get("customer").getAsString());
    }

    /** The code last sent to a contact, as the customer would read it from the SMS or mail. */
    public static String sentCode(StubServer server, String contact) {
        return str(state(server).getAsJsonObject("codes"), contact);
    }

    private static JsonObject state(StubServer server) {
        return server.data.getAsJsonObject("auth");
    }

    private static JsonObject session(StubServer server, StubServer.Request request) {
        String token = bearer(request);
        JsonObject session = token == null ? null : state(server).getAsJsonObject("sessions").getAsJsonObject(token);
        return session == null || expired(session) ? null : session;
    }

    private static String bearer(StubServer.Request request) {
        String header = request.headers.get("authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static boolean expired(JsonObject session) {
        return session.get("expires").getAsLong() < System.currentTimeMillis();
    }

    private static JsonObject find(StubServer server, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : state(server).getAsJsonArray("customers")) {
            if (value.equalsIgnoreCase(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean useCode(StubServer server, String contact, String code) {
        JsonObject codes = state(server).getAsJsonObject("codes");
        if (contact == null || code == null || !code.equals(str(codes, contact))) {
            return false;
        }
        codes.remove(contact);
        return true;
    }

    private static String contactKey(String type) {
        return "PHONE".equals(type) ? "phone" : "email";
    }

    /** A new session for the customer: an access token and the refresh token that renews it. */
    private static JsonObject tokens(StubServer server, String customerId) {
        long now = System.currentTimeMillis();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("customer", customerId);
        session.addProperty("expires", now + ACCESS_TOKEN_MS);
        session.addProperty("refresh", refresh);
        state(server).getAsJsonObject("sessions").add(access, session);
        JsonObject refreshSession = new JsonObject();
        refreshSession.addProperty("customer", customerId);
        refreshSession.addProperty("expires", now + REFRESH_TOKEN_MS);
        refreshSession.addProperty("access", access);
        state(server).getAsJsonObject("refreshTokens").add(refresh, refreshSession);

        JsonObject body = new JsonObject();
        body.addProperty("accessToken", access);
        body.addProperty("accessTokenExpired", DateFormatter.format(new Date(now + ACCESS_TOKEN_MS)));
        body.addProperty("refreshToken", refresh);
        body.addProperty("refreshTokenExpired", DateFormatter.format(new Date(now + REFRESH_TOKEN_MS)));
        return body;
    }

    private static JsonObject login(StubServer server, JsonObject customer) {
        JsonObject body = tokens(server, customer.get("id").getAsString());
        JsonObject info = new JsonObject();
        JsonArray types = new JsonArray();
        for (String key : new String[]{"email", "phone"}) {
            info.add(key, customer.get(key));
            boolean need = str(customer, key) != null && !customer.get(key + "Confirmed").getAsBoolean();
            body.addProperty(key.equals("email") ? "needEmail" : "needPhone", need);
            if (need) {
                JsonObject item = new JsonObject();
                item.addProperty("type", key.toUpperCase());
                item.add("value", customer.get(key));
                types.add(item);
            }
        }
        info.add("name", customer.get("name"));
        body.add("customer", info);
        body.add("confirmationTypes", types);
        return body;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static StubServer.Response fail(int code, String errorCode, String message) {
        return new StubServer.Response(code, StubServer.error(errorCode, message));
    }
}
