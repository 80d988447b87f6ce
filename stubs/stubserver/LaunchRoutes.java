package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The app server's splash ad control (GET /api/ad/control?position=...): for a known position,
 * which ad the splash shows ("klein" = the network SDK, "own" = the own ad server with slotId,
 * "none"), from data/launch.json; an unknown position answers code 1. A test may set source.
 */
public final class LaunchRoutes {

    /** Overrides the data file's source for every position when set. */
    public static volatile String source;

    private LaunchRoutes() {
    }

    static void register(StubServer s) {
        JsonObject control = JsonParser.parseString(StubServer.data("launch.json")).getAsJsonObject().getAsJsonObject("control");
        s.route("/api/ad/control", call -> {
            String position = call.param("position");
            JsonObject reply = new JsonObject();
            if (position == null || !control.has(position)) {
                reply.addProperty("code", 1);
                reply.addProperty("message", "unknown position " + position);
                return reply.toString();
            }
            JsonObject data = control.getAsJsonObject(position).deepCopy();
            if (source != null) {
                data.addProperty("source", source);
            }
            reply.addProperty("code", 0);
            reply.add("data", data);
            return reply.toString();
        });
    }
}
