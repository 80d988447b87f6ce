package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The app server's content endpoints, answered from data/content.json: the names of a category,
 * the strategy of a title (its pictures served by the image route of this server) and a search of
 * the titles by keyword. An unknown category or title, or a keyword matching nothing, answers an
 * empty list.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(StubServer s) {
        JsonObject content = JsonParser.parseString(StubServer.data("content.json")).getAsJsonObject();
        JsonObject categories = content.getAsJsonObject("categories");
        JsonObject strategies = content.getAsJsonObject("strategies");
        s.route("/api/content/list", call -> {
            String category = call.param("category");
            return answer(category != null && categories.has(category) ? categories.getAsJsonArray(category) : new JsonArray());
        });
        s.route("/api/content/strategy", call -> {
            String title = call.param("title");
            JsonArray data = new JsonArray();
            if (title != null && strategies.has(title)) {
                JsonObject strategy = strategies.getAsJsonObject(title);
                StringBuilder pic = new StringBuilder();
                for (String name : strategy.get("pic").getAsString().split("#")) {
                    pic.append(pic.length() == 0 ? "" : "#").append(s.url()).append("/image/").append(name).append(".png");
                }
                JsonObject item = new JsonObject();
                item.addProperty("msg", strategy.get("msg").getAsString());
                item.addProperty("pic", pic.toString());
                data.add(item);
            }
            return answer(data);
        });
        s.route("/api/content/search", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonElement> category : categories.entrySet()) {
                for (JsonElement title : category.getValue().getAsJsonArray()) {
                    if (!keyword.isEmpty() && title.getAsString().contains(keyword) && !data.contains(title)) {
                        data.add(title);
                    }
                }
            }
            return answer(data);
        });
    }

    private static String answer(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }
}
