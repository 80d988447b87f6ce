/*
 * Thin wrapper over one shared Gson instance for parsing a single bean or a list.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON to beans with Gson. */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        // Builds the List<cls> type at run time, because erasure would otherwise leave Gson with
        // untyped maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
