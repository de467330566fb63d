// Part of the POS server stand-in, and the payment gateway's stand-in behind it: the gateway can't be had, so
// a web form started here never takes money and every order stays unpaid; only test code may mark one paid
// (setPaid). Payments are kept in data.json's "payments" (order id -> {storeId, amount, bindingId, paid, cancelled}).
package com.mirotra.customer.stub.server;

import com.google.gson.JsonObject;

import config.AppConfig;

public final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/payment/form", request -> {
            JsonObject sent = request.bodyObject();
            JsonObject payment = payment(server, sent.get("orderId").getAsString());
            payment.add("storeId", sent.get("storeId"));
            payment.add("amount", sent.get("amount"));
            payment.add("bindingId", sent.get("bindingId"));
            JsonObject form = new JsonObject();
            form.addProperty("url", AppConfig.baseUrl + "gateway/form/" + sent.get("orderId").getAsString());
            form.addProperty("returnUrl", AppConfig.baseUrl + "gateway/return/" + sent.get("orderId").getAsString());
            form.addProperty("usePost", false);
            return StubServer.Response.ok(StubServer.result(form));
        });
        server.route("POST", "/api/payment/form/finish", request -> {
            JsonObject payment = payment(server, request.bodyObject().get("orderId").getAsString());
            return StubServer.Response.ok(StubServer.result(payment.get("paid")));
        });
        server.route("POST", "/api/payment/recurring", request -> {
            JsonObject payment = payment(server, request.bodyObject().get("orderId").getAsString());
            if (!payment.get("paid").getAsBoolean()) {
                return new StubServer.Response(402, StubServer.error("PAYMENT_DECLINED", "The payment was declined"));
            }
            return StubServer.Response.ok(StubServer.result(null));
        });
        server.route("POST", "/api/payment/orders/([^/]+)/complete", request -> {
            if (!payment(server, request.params.get(0)).get("paid").getAsBoolean()) {
                return new StubServer.Response(402, StubServer.error("ORDER_NOT_PAID", "The order is not paid"));
            }
            return StubServer.Response.ok(StubServer.result(null));
        });
        server.route("POST", "/api/payment/orders/([^/]+)/cancel", request -> {
            payment(server, request.params.get(0)).addProperty("cancelled", true);
            return StubServer.Response.ok(StubServer.result(null));
        });
    }

    /** For tests only: the gateway reports the order paid. */
    public static synchronized void setPaid(StubServer server, String orderId) {
        payment(server, orderId).addProperty("paid", true);
    }

    private static JsonObject payment(StubServer server, String orderId) {
        JsonObject payments = server.data.getAsJsonObject("payments");
        if (!payments.has(orderId)) {
            JsonObject payment = new JsonObject();
            payment.addProperty("paid", false);
            payment.addProperty("cancelled", false);
            payments.add(orderId, payment);
        }
        return payments.getAsJsonObject(orderId);
    }
}
