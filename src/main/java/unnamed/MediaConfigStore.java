/*
 * Caches the media config in the static field current and persists it as JSON under one
 * preferences key. save updates both. load rereads from disk and replaces current. getAdKey reads
 * current and falls back to load when nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last media config in the app's preferences, so the next start can init at once.
 */
public class MediaConfigStore {
    public static final String PREFS = "adklein_media_config";
    public static MediaConfig current;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static MediaConfig load(Context context) {
        String json = prefs(context).getString("config", null);
        try {
            // A missing key or unparsable JSON leaves current null, so a later getAdKey tries
            // loading again.
            current = json == null ? null : MediaConfigParser.parse(json);
        } catch (RuntimeException e) {
            AdLogger.error("AdKleinSDK", "读取媒体配置失败", e);
            current = null;
        }
        return current;
    }

    public static void save(Context context, MediaConfig params) {
        current = params;
        // apply writes asynchronously; current is updated first, so readers see the new config at
        // once.
        prefs(context).edit().putString("config", MediaConfigParser.toJson(params)).apply();
    }

    /**
     * The app's id on a network (the media config's appId for that adx), null if not configured.
     */
    public static String getAdKey(Context context, String source) {
        MediaConfig params = current != null ? current : context == null ? null : load(context);
        if (params == null || params.getItems() == null) {
            return null;
        }
        for (AdxSlot slot : params.getItems()) {
            // The first slot whose adx equals source, ignoring case, wins; a null source matches
            // nothing.
            if (slot.getAdx() != null && slot.getAdx().equalsIgnoreCase(source)) {
                return slot.getAppId();
            }
        }
        return null;
    }
}
