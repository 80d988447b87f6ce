package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The ad traffic of AdHttpClient and TrackEventRequest, per ad of data/miscnet.json.
 * POST /api/misc/ad answers {ret, ad, size} (ret 1 for an unknown ad); GET /api/misc/click?ad=
 * answers {ret, data:{dstlink}} pointing at /api/misc/landing/<ad> (the ad's page);
 * /api/misc/apk/<ad> is a file of the ad's apkKB; /api/misc/event and /api/misc/track answer
 * {ret:0} with the params they got.
 */
public final class MiscNetRoutes {

    private MiscNetRoutes() {
    }

    static void register(StubServer s) {
        JsonObject ads = JsonParser.parseString(StubServer.data("miscnet.json")).getAsJsonObject().getAsJsonObject("ads");
        s.route("/api/misc/ad", call -> {
            String ad = JsonParser.parseString(call.body).getAsJsonObject().get("ad").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("ret", ads.has(ad) ? 0 : 1);
            reply.addProperty("ad", ad);
            reply.addProperty("size", call.body.length());
            return reply.toString();
        });
        s.route("/api/misc/click", call -> {
            String ad = call.param("ad");
            JsonObject reply = new JsonObject();
            reply.addProperty("ret", ads.has(ad) ? 0 : 1);
            JsonObject data = new JsonObject();
            data.addProperty("dstlink", s.url() + "/api/misc/landing/" + ad);
            reply.add("data", data);
            return reply.toString();
        });
        s.route("/api/misc/landing/", call -> {
            String ad = call.path.substring("/api/misc/landing/".length());
            call.contentType = "text/html; charset=utf-8";
            if (!ads.has(ad)) {
                call.status = 404;
                return "";
            }
            return ads.getAsJsonObject(ad).get("landing").getAsString();
        });
        s.route("/api/misc/apk/", call -> {
            String ad = call.path.substring("/api/misc/apk/".length());
            if (!ads.has(ad)) {
                call.status = 404;
                return "";
            }
            return new byte[ads.getAsJsonObject(ad).get("apkKB").getAsInt() * 1024];
        });
        s.route("/api/misc/event", call -> echo(call));
        s.route("/api/misc/track", call -> echo(call));
    }

    private static String echo(StubServer.Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        call.params.forEach(reply::addProperty);
        return reply.toString();
    }
}
