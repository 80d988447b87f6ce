package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account area's part of the stand-in server: the SMS sign-in service (a random code per
 * phone, written to the log instead of texted, good for one login), login, user name and avatar
 * changes, the avatar upload (Qiniu's upload host) with its files, and the agreement pages.
 * Accounts start from data/account.json and live in memory.
 */
public final class AccountRoutes {

    private final StubServer server;
    private final JsonObject data = JsonParser.parseString(StubServer.data("account.json")).getAsJsonObject();
    private final JsonObject messages = data.getAsJsonObject("messages");
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private static AccountRoutes registered;

    private AccountRoutes(StubServer server) {
        this.server = server;
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userphone").getAsString(), user.getAsJsonObject().deepCopy());
        }
    }

    static void register(StubServer s) {
        AccountRoutes r = new AccountRoutes(s);
        registered = r;
        s.route("/api/user/code", r::sendCode);
        s.route("/api/user/login", r::login);
        s.route("/api/user/name", r::rename);
        s.route("/api/user/head", r::head);
        s.route("/qiniu/up/", r::upload);
        s.route("/qiniu/file/", r::file);
        s.route("/01/", r::page);
    }

    /**
     * For tests only: records a purchase for a known phone, as the real server would after a paid
     * order (the billing stand-ins never pay, and no account starts paid).
     */
    public static void recordPurchase(String phone, boolean map, boolean ad) {
        JsonObject user = registered.users.get(phone);
        user.addProperty("map_pay", map);
        user.addProperty("ad_pay", ad);
    }

    private String sendCode(StubServer.Call call) {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return answer(null, "badPhone", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        server.log("SMS to " + phone + ": login code " + code);
        return answer(null, "codeSent", null);
    }

    private String login(StubServer.Call call) {
        String phone = call.param("phone");
        String code = call.param("code");
        if (phone == null || code == null || !codes.remove(phone, code)) {
            return answer(null, "badCode", null);
        }
        JsonObject user = users.computeIfAbsent(phone, p -> {
            JsonObject u = new JsonObject();
            u.addProperty("userphone", p);
            u.addProperty("username", String.format(data.get("newUserName").getAsString(), p.substring(7)));
            u.addProperty("userpic", "");
            u.addProperty("map_pay", false);
            u.addProperty("ad_pay", false);
            return u;
        });
        user.addProperty("deviceId", call.param("deviceId"));
        JsonArray list = new JsonArray();
        list.add(user);
        return answer(null, "loggedIn", list);
    }

    private String rename(StubServer.Call call) {
        String name = call.param("userName") == null ? "" : call.param("userName").trim();
        JsonObject user = users.get(String.valueOf(call.param("phone")));
        if (name.isEmpty()) {
            return answer("400", "emptyName", null);
        }
        if (user == null) {
            return answer("404", "noUser", null);
        }
        user.addProperty("username", name);
        return answer("200", "renamed", new JsonPrimitive(name));
    }

    private String head(StubServer.Call call) {
        JsonObject user = users.get(String.valueOf(call.param("phone")));
        String key = call.param("key");
        if (user == null) {
            return answer("404", "noUser", new JsonPrimitive(""));
        }
        if (key == null || !files.containsKey(key)) {
            return answer("404", "noImage", new JsonPrimitive(""));
        }
        String url = server.url() + "/qiniu/file/" + key;
        user.addProperty("userpic", url);
        return answer("200", "headSaved", new JsonPrimitive(url));
    }

    /** Qiniu's form upload: token accessKey:sign:policy whose policy names a bucket and a future deadline. */
    private String upload(StubServer.Call call) throws java.io.IOException {
        JsonObject reply = new JsonObject();
        // Only the token's shape is checked here and its middle sign part is never verified,
        // whereas Qiniu checks it as an HMAC-SHA1 of the encoded policy under the secret key and
        // answers a mismatch with 401.
        String[] token = String.valueOf(call.param("token")).split(":");
        String key = call.param("key");
        byte[] file = call.param("file") == null ? new byte[0] : Base64.getDecoder().decode(call.param("file"));
        String error = token.length != 3 || token[0].isEmpty() ? "bad token" : null;
        try {
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[token.length - 1]), StandardCharsets.UTF_8)).getAsJsonObject();
            // A scope of bucket:key is accepted here for any upload key; Qiniu then allows an
            // upload only under that exact key.
            if (policy.get("scope").getAsString().isEmpty()
                    || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                error = "bad token";
            }
        } catch (RuntimeException e) {
            error = "bad token";
        }
        if (error == null && (key == null || file.length == 0)) {
            error = "no key or file";
        }
        if (error != null) {
            call.status = error.equals("bad token") ? 401 : 400;
            reply.addProperty("error", error);
            return reply.toString();
        }
        files.put(key, file);
        try {
            StringBuilder hash = new StringBuilder();
            // Hex SHA-1 of the content here; Qiniu's hash is its etag, which for files up to 4 MB
            // is the URL-safe Base64 of a 0x16 byte followed by the SHA-1 digest.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
                hash.append(String.format("%02x", b));
            }
            reply.addProperty("hash", hash.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        reply.addProperty("key", key);
        server.log("upload " + key + " (" + file.length + " bytes)");
        return reply.toString();
    }

    private Object file(StubServer.Call call) {
        byte[] file = files.get(call.path.substring("/qiniu/file/".length()));
        if (file == null) {
            call.status = 404;
            return "{\"error\":\"no such file\"}";
        }
        // Every stored file is served as image/jpeg here; Qiniu serves a file with the MIME type
        // it recorded at upload.
        call.contentType = "image/jpeg";
        return file;
    }

    private String page(StubServer.Call call) {
        JsonElement page = data.getAsJsonObject("pages").get(call.path.substring("/01/".length()));
        call.contentType = "text/html; charset=utf-8";
        if (page == null) {
            call.status = 404;
            return "<html><body>404</body></html>";
        }
        String app = call.param("app") == null ? "" : call.param("app");
        String title = page.getAsJsonArray().get(0).getAsString();
        String text = String.format(page.getAsJsonArray().get(1).getAsString(), app);
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    private String answer(String code, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        if (code != null) {
            reply.addProperty("code", code);
        }
        reply.addProperty("message", messages.get(message).getAsString());
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply.toString();
    }
}
