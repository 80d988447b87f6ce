/*
 * Process-wide store of loaded AdItems, keyed by the request footer and the ad key joined with
 * '#'.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded ads, by request (footer) and ad key (the ad's title field).
 */
public final class AdCacheManager {
    public static AdCacheManager instance;
    public final ConcurrentHashMap<String, AdItem> ads = new ConcurrentHashMap<>();

    /**
     * Synchronized so two first callers cannot each create an instance.
     */
    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public void putAd(String footer, String key, AdItem item) {
        // For example, footer "f1" and key "k" give "f1#k", and a null footer becomes "null#k". A
        // second put with the same pair replaces the item, and a null item makes ConcurrentHashMap
        // throw.
        ads.put(footer + "#" + key, item);
    }

    public AdItem getAd(String footer, String key) {
        return ads.get(footer + "#" + key);
    }
}
