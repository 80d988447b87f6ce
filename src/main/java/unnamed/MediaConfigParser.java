/*
 * Converts MediaConfig to and from JSON with Gson, creating a new Gson instance on each call.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * Media config JSON: {"items":[{"adx","appId","appKey","flag","size","enabled"}],"width","maxCount"}.
 */
public class MediaConfigParser {
    public static MediaConfig parse(String json) {
        // Malformed JSON throws a runtime exception, which MediaConfigStore.load catches.
        return new Gson().fromJson(json, MediaConfig.class);
    }

    public static String toJson(MediaConfig params) {
        return new Gson().toJson(params);
    }
}
