package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the mobius ad server: ads built from the request (slot, size, the format code the
 * SDK sends as adCount) and data/mobius.json, their images, video and APK, the click resolver for
 * download ads, a landing page and the tracking URLs (recorded in the server's hits).
 */
final class MobiusRoutes {
    private static final AtomicInteger requests = new AtomicInteger();

    static void register(StubServer s) {
        JsonObject data = JsonParser.parseString(StubServer.data("mobius.json")).getAsJsonObject();
        s.route("/mobius/ad", call -> ads(s, data, call));
        s.route("/mobius/track", call -> "ok");
        s.route("/mobius/click", call -> "{\"ret\":0,\"data\":{\"clickid\":\"click-" + call.param("ad")
                + "\",\"dstlink\":\"" + s.url() + "/mobius/res/app.apk\"}}");
        s.route("/mobius/page", call -> {
            call.contentType = "text/html; charset=utf-8";
            return "<html><body><h1>" + call.param("ad") + "</h1></body></html>";
        });
        s.route("/mobius/res/", call -> resource(data, call));
    }

    private static String ads(StubServer s, JsonObject data, StubServer.Call call) {
        String slot = call.param("slotId");
        int count = parse(call.param("adCount"), 1);
        if (slot == null || slot.isEmpty()) {
            return "{\"code\":1006,\"msg\":\"no slot\"}";
        }
        // a slot named in the formats takes its own group (a video banner or splash), others their format code's
        JsonObject formats = data.getAsJsonObject("formats");
        JsonElement format = formats.has(slot) ? formats.get(slot) : formats.get(String.valueOf(count));
        String requestId = "m" + requests.incrementAndGet();
        JsonArray ads = new JsonArray();
        if (format != null) {
            JsonArray templates = data.getAsJsonObject("ads").getAsJsonArray(format.getAsString());
            int w = parse(call.param("width"), 0) > 0 ? parse(call.param("width"), 0) : 320;
            int h = parse(call.param("height"), 0) > 0 ? parse(call.param("height"), 0) : 160;
            for (int i = 0; i < templates.size() && i < count; i++) {
                String key = slot + "-" + requestId + "-" + i;
                String json = templates.get(i).toString().replace("{host}", s.url()).replace("{key}", key)
                        .replace("{w}", String.valueOf(w)).replace("{h}", String.valueOf(h));
                JsonObject ad = JsonParser.parseString(json).getAsJsonObject();
                ad.addProperty("title", key);
                ad.add("trackUrls", tracks(s, data, key));
                ads.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("requestId", requestId);
        answer.add("ads", ads);
        return answer.toString();
    }

    private static JsonArray tracks(StubServer s, JsonObject data, String key) {
        JsonArray tracks = new JsonArray();
        String query = data.get("trackQuery").getAsString();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tracks").entrySet()) {
            JsonObject track = new JsonObject();
            track.addProperty("trackType", Integer.parseInt(e.getKey()));
            JsonArray urls = new JsonArray();
            urls.add(s.url() + "/mobius/track/" + e.getValue().getAsString() + "?ad=" + key + "&" + query);
            track.add("urls", urls);
            tracks.add(track);
        }
        JsonObject post = new JsonObject();
        post.addProperty("trackType", 1);
        post.addProperty("method", "post");
        post.addProperty("contentType", "application/json");
        post.addProperty("content", "{\"ad\":\"" + key + "\",\"ts\":\"__TS__\"}");
        JsonArray urls = new JsonArray();
        urls.add(s.url() + "/mobius/track/show_post");
        post.add("urls", urls);
        tracks.add(post);
        return tracks;
    }

    private static Object resource(JsonObject data, StubServer.Call call) throws IOException {
        if (call.path.endsWith(".png")) {
            call.contentType = "image/png";
            return png(Math.min(parse(call.param("w"), 64), 1024), Math.min(parse(call.param("h"), 64), 1024), call.path.hashCode());
        }
        if (call.path.endsWith(".mp4")) {
            call.contentType = "video/mp4";
            try (InputStream in = MobiusRoutes.class.getResourceAsStream("data/mobius_video.mp4")) {
                return in.readAllBytes();
            }
        }
        // the APK: placeholder bytes, sent from the "Range: bytes=N-" offset when asked; a fresh
        // download answers after a short wait, as a slow network would
        byte[] apk = new byte[data.get("apkSize").getAsInt()];
        // These pattern bytes are not an APK archive, so a finished download cannot be installed.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        call.contentType = "application/vnd.android.package-archive";
        String range = call.headers.get("range");
        if (range == null) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return apk;
        }
        int from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
        if (from >= apk.length) {
            call.status = 416;
            return "";
        }
        call.status = 206;
        call.responseHeaders.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        byte[] rest = new byte[apk.length - from];
        System.arraycopy(apk, from, rest, 0, rest.length);
        return rest;
    }

    /** A plain one-colour PNG; the colour comes from the path, so different images look different. */
    static byte[] png(int w, int h, int seed) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (seed >> 16);
            row[2 + x * 3] = (byte) (seed >> 8);
            row[3 + x * 3] = (byte) seed;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes());
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
