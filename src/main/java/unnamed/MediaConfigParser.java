package unnamed;

import com.google.gson.Gson;

/**
 * Media config JSON: {"items":[{"adx","appId","appKey","flag","size","enabled"}],"width","maxCount"}.
 */
public class MediaConfigParser {
    public static AdRequestParams parse(String json) {
        return new Gson().fromJson(json, AdRequestParams.class);
    }

    public static String toJson(AdRequestParams params) {
        return new Gson().toJson(params);
    }
}
