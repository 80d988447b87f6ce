package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The player's report endpoint and a redirect chain for Requester.
 * GET /p_sdk.php?<fields> answers {code:0, fields:n}, or 400 {code:1, missing:[...]} when a field
 * that data/reports.json requires is absent; /redirect/<n> answers 302 to /redirect/<n-1> with the
 * same query, and /redirect/0 answers {code:0, query}.
 */
public final class ReportsRoutes {

    private ReportsRoutes() {
    }

    static void register(StubServer s) {
        JsonArray required = JsonParser.parseString(StubServer.data("reports.json")).getAsJsonObject().getAsJsonArray("required");
        s.route("/p_sdk.php", call -> {
            JsonObject reply = new JsonObject();
            JsonArray missing = new JsonArray();
            for (JsonElement field : required) {
                if (!call.params.containsKey(field.getAsString())) {
                    missing.add(field);
                }
            }
            reply.addProperty("code", missing.size() == 0 ? 0 : 1);
            if (missing.size() == 0) {
                reply.addProperty("fields", call.params.size());
            } else {
                call.status = 400;
                reply.add("missing", missing);
            }
            return reply.toString();
        });
        s.route("/redirect/", call -> {
            int left = Integer.parseInt(call.path.substring("/redirect/".length()));
            if (left > 0) {
                call.status = 302;
                call.responseHeaders.put("Location", s.url() + "/redirect/" + (left - 1) + (call.query == null ? "" : "?" + call.query));
                return "";
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("query", call.query);
            return reply.toString();
        });
    }
}
