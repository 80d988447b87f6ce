package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The strategy area's routes: advice list, new strategies, strategy types, a strategy's detail,
 * strategy pages by title and page, albums by type, album detail, the HTML pages and images those
 * point to, and the map page. Answers come from data/strategy.json; paths in it starting with "/"
 * are answered as addresses on this server.
 */
final class StrategyRoutes {

    private StrategyRoutes() {
    }

    static void register(StubServer s) {
        JsonObject d = JsonParser.parseString(StubServer.data("strategy.json")).getAsJsonObject();
        s.route("/api/strategy/advice", call -> list(call, d.get("advice"), "spic"));
        s.route("/api/strategy/new", call -> list(call, d.get("news"), "spic"));
        s.route("/api/strategy/types", call -> answer(null, d.get("types")));
        s.route("/api/strategy/detail", call -> single(call, d.getAsJsonObject("details"), call.param("id"), "content"));
        s.route("/api/strategy/page", call -> page(call, d));
        s.route("/api/album/list", call -> {
            JsonElement albums = d.getAsJsonObject("albums").get(String.valueOf(call.param("title")));
            return list(call, albums == null ? new JsonArray() : albums, "pic");
        });
        s.route("/api/album/detail", call -> single(call, d.getAsJsonObject("albumDetails"), call.param("id"), "spic"));
        s.route("/strategy/html/", call -> {
            JsonElement body = d.getAsJsonObject("html").get(call.path.substring("/strategy/html/".length()));
            if (body == null) {
                call.status = 404;
                return "";
            }
            call.contentType = "text/html; charset=utf-8";
            return "<html><head><meta charset=\"utf-8\"></head><body>" + body.getAsString() + "</body></html>";
        });
        s.route("/strategy/img/", call -> {
            call.contentType = "image/png";
            // Every path under this prefix gets a 16x16 PNG of one colour taken from the path's
            // hash, so the same address always gives the same square and no address ever gives
            // 404; a real image address serves its stored picture instead.
            return png(call.path.hashCode());
        });
        s.route("/map/", call -> {
            call.contentType = "text/html; charset=utf-8";
            return mapPage(d.getAsJsonObject("map"));
        });
    }

    private static String base(StubServer.Call call) {
        return "http://" + call.headers.get("host");
    }

    private static String abs(StubServer.Call call, String s) {
        return s.startsWith("/") ? base(call) + s : s;
    }

    private static String answer(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message == null ? "success" : message);
        o.add("data", data);
        return o.toString();
    }

    /** The list with its image field made an address on this server. */
    private static String list(StubServer.Call call, JsonElement items, String imageField) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty(imageField, abs(call, item.get(imageField).getAsString()));
            out.add(item);
        }
        return answer(null, out);
    }

    /** {data:[{field: value of id}]}, or empty data for an unknown id. */
    private static String single(StubServer.Call call, JsonObject values, String id, String field) {
        JsonArray out = new JsonArray();
        JsonElement value = id == null ? null : values.get(id);
        if (value != null) {
            JsonObject item = new JsonObject();
            item.addProperty(field, abs(call, value.getAsString()));
            out.add(item);
        }
        return answer(null, out);
    }

    /** One page of a strategy's sections: message = the number of pages. */
    private static String page(StubServer.Call call, JsonObject d) {
        JsonElement sections = d.getAsJsonObject("pages").get(String.valueOf(call.param("title")));
        JsonArray all = sections == null ? new JsonArray() : sections.getAsJsonArray();
        int size = d.get("pageSize").getAsInt();
        int page = Integer.parseInt(call.param("page"));
        JsonArray out = new JsonArray();
        for (int i = page * size; i >= 0 && i < all.size() && i < (page + 1) * size; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("sc", abs(call, all.get(i).getAsString()));
            out.add(item);
        }
        return answer(String.valueOf((all.size() + size - 1) / size), out);
    }

    /**
     * The map page: a search field (#KeyWords), the cluster switch (#iscluster) and one marker
     * type per category (#TypeSwitch li[data-type]), driven by a small jQuery-like $ for the calls
     * the app sends; each call shows its effect in #state.
     */
    private static String mapPage(JsonObject names) {
        StringBuilder li = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : names.entrySet()) {
            li.append("<li data-type=\"").append(e.getKey()).append("\">").append(e.getValue().getAsString()).append("</li>");
        }
        return "<html><head><meta charset=\"utf-8\"><script>"
                + "function $(q){var n=typeof q==='string'?Array.prototype.slice.call(document.querySelectorAll(q)):[q];"
                + "return {val:function(v){n.forEach(function(e){e.value=v;});show('val '+q+'='+v);return this;},"
                + "change:function(){show('change');return this;},attr:function(a){return n[0].getAttribute(a);},"
                + "filter:function(f){n=n.filter(function(e){return f.call(e);});return this;},"
                + "click:function(){n.forEach(function(e){e.classList.toggle('on');show('type '+e.getAttribute('data-type'));});return this;}};}"
                + "function show(s){document.getElementById('state').textContent=s;}"
                + "</script><style>.on{color:#ffbc3b}</style></head><body>"
                + "<input id=\"KeyWords\"><input id=\"iscluster\" type=\"hidden\" value=\"1\">"
                + "<ul id=\"TypeSwitch\">" + li + "</ul><div id=\"state\"></div></body></html>";
    }

    /** A 16x16 PNG of one colour taken from the seed. */
    private static byte[] png(int seed) {
        int w = 16;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (seed >> 16);
                raw[p + 1] = (byte) (seed >> 8);
                raw[p + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
