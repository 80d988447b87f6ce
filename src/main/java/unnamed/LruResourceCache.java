/*
 * Memory cache of resources, sized by each resource's own getSize(). It shrinks on system trim
 * requests and reports removed resources to one registered listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LruResourceCache extends SizedLruCache<CacheKey, Resource<?>> implements MemoryCache {
    public MemoryCache.ResourceRemovedListener listener;

    public LruResourceCache(long size) {
        super(size);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Background level or higher empties the cache, and UI-hidden up to that level halves it,
        // e.g. a 100 MB limit trims to 50 MB; lower levels leave the cache unchanged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // Entering list of cached background apps
            // Evict our entire cache
            evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // The app's UI is no longer visible, so trim our cache by half.
            trimTo(getMaxSize() / 2);
        }
    }

    @Override
    public void setResourceRemovedListener(@NonNull MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int sizeOf(@Nullable Resource<?> item) {
        if (item == null) {
            return super.sizeOf(null);
        } else {
            return item.getSize();
        }
    }

    @Override
    public void entryRemoved(@NonNull CacheKey key, @Nullable Resource<?> item) {
        // Removals that happen before a listener is set, or that carry a null value, are not
        // reported.
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }
}
