// Part of the POS server stand-in: the legal documents' HTML, by document name.
package com.mirotra.customer.stub.server;

import com.google.gson.JsonElement;

final class LegalRoutes {
    private LegalRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/legal/([a-z_]+)", request -> {
            JsonElement html = server.data.getAsJsonObject("legal").get(request.params.get(0));
            return html == null
                    ? new StubServer.Response(404, StubServer.error("No document " + request.params.get(0)))
                    : StubServer.Response.ok(NewsRoutes.result(html));
        });
    }
}
