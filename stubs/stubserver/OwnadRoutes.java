package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The app's own ad server. POST /api/ownad/slot answers an AdSlotBean for the request's
 * adSlotInfoParam.position from data/ownad.json (unknown position: code 1): an image ad whose
 * tracking URLs point back here (/api/ownad/track, recorded in hits with their filled macros).
 * /api/ownad/image/<slot>.png is the ad's picture, /api/ownad/click the click URL of
 * interactionType 4 ({data:{clickid, dstlink}}), /api/ownad/apk/<package>.apk a small file as the APK.
 */
public final class OwnadRoutes {

    private static final AtomicInteger CLICKS = new AtomicInteger();

    private OwnadRoutes() {
    }

    static void register(StubServer s) {
        JsonObject slots = JsonParser.parseString(StubServer.data("ownad.json")).getAsJsonObject().getAsJsonObject("slots");
        s.route("/api/ownad/slot", call -> {
            JsonObject req = JsonParser.parseString(call.body).getAsJsonObject();
            String position = req.getAsJsonObject("adSlotInfoParam").get("position").getAsString();
            JsonObject reply = new JsonObject();
            if (!slots.has(position)) {
                reply.addProperty("code", 1);
                reply.addProperty("message", "no ad for " + position);
                return reply.toString();
            }
            reply.addProperty("code", 0);
            JsonObject data = new JsonObject();
            data.add("ads", ad(s.url(), position, slots.getAsJsonObject(position)));
            reply.add("data", data);
            return reply.toString();
        });
        s.route("/api/ownad/track", call -> "{}");
        s.route("/api/ownad/click", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("clickid", call.param("slot") + "-" + CLICKS.incrementAndGet());
            data.addProperty("dstlink", s.url() + "/api/ownad/apk/" + call.param("package") + ".apk");
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply.toString();
        });
        s.route("/api/ownad/image/", call -> {
            String slot = call.path.substring("/api/ownad/image/".length()).replace(".png", "");
            call.contentType = "image/png";
            return png(slots.has(slot) ? slots.getAsJsonObject(slot).get("color").getAsString() : "#FF808080");
        });
        s.route("/api/ownad/apk/", call -> {
            call.contentType = "application/vnd.android.package-archive";
            // The body is only a short text naming the requested path, not an APK archive, so it
            // cannot be installed even though it is sent with the APK content type.
            return ("stand-in apk " + call.path).getBytes(StandardCharsets.UTF_8);
        });
    }

    private static JsonObject ad(String server, String slot, JsonObject conf) {
        String track = server + "/api/ownad/track?slot=" + slot + "&ev=";
        String macros = "&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__&ts=__TIME_START__&te=__TIME_END__&cid=__CLICK_ID__";
        JsonObject ad = new JsonObject();
        ad.add("imageSrcs", list(server + "/api/ownad/image/" + slot + ".png"));
        ad.addProperty("title", conf.get("title").getAsString());
        String pkg = conf.get("packageName").getAsString();
        ad.addProperty("clickAdUrl", conf.get("interactionType").getAsInt() == 4
                ? server + "/api/ownad/click?slot=" + slot + "&package=" + pkg
                : conf.get("interactionType").getAsInt() == 0 ? server + "/api/ownad/apk/" + pkg + ".apk"
                : server + "/api/ownad/track?slot=" + slot + "&ev=landing");
        ad.add("showUrl", list(track + "show" + macros));
        ad.add("clickUrl", list(track + "click" + macros));
        JsonArray post = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("showUrl", track + "postshow");
        p.addProperty("content", "{\"down\":\"__DOWN_X__,__DOWN_Y__\",\"ts\":\"__TIME_START__\"}");
        post.add(p);
        ad.add("postShowUrls", post);
        JsonArray tracks = new JsonArray();
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 7, 16, 17}) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("method", "get");
            t.add("urls", list(track + "t" + type + macros));
            tracks.add(t);
        }
        ad.add("tracks", tracks);
        ad.add("deeplink_urls", list(track + "deeplink" + macros));
        ad.add("deeplink_failed_urls", list(track + "deeplinkfail" + macros));
        ad.addProperty("interactionType", conf.get("interactionType").getAsInt());
        ad.addProperty("appName", conf.get("appName").getAsString());
        ad.addProperty("packageName", pkg);
        ad.addProperty("absoluteCoordinates", conf.get("absoluteCoordinates").getAsBoolean());
        return ad;
    }

    private static JsonArray list(String url) {
        JsonArray a = new JsonArray();
        a.add(url);
        return a;
    }

    private static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((int) Long.parseLong(color.substring(1), 16), true));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
