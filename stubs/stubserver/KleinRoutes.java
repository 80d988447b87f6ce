package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * klein's SDK server: the media config (which networks the app is on, with its ids there), each
 * placement's config (which network serves it, under which id) from data/klein.json, and the
 * event and report endpoints, which only record. Tests may change {@link #places}.
 */
public final class KleinRoutes {
    public static final JsonObject DATA = JsonParser.parseString(StubServer.data("klein.json")).getAsJsonObject();
    public static final JsonObject places = DATA.getAsJsonObject("places");

    private KleinRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/v2/media/config", call -> {
            if (!"POST".equals(call.method) || call.param("udid") == null || !call.body.trim().startsWith("{")) {
                return error(400, "udid and device info are required");
            }
            return ok(DATA.get("media"));
        });
        s.route("/api/media/place/config", call -> {
            String placeId = call.param("placeId");
            JsonObject place = placeId == null ? null : places.getAsJsonObject(placeId);
            return place == null ? error(404, "no ad source for place " + placeId) : ok(place);
        });
        s.route("/api/ad/event", call -> ok(new JsonObject()));
        s.route("/api/v1/report", call -> ok(new JsonObject()));
    }

    static String ok(Object data) {
        return "{\"code\":0,\"data\":" + data + "}";
    }

    static String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("errorMessage", message);
        return json.toString();
    }
}
