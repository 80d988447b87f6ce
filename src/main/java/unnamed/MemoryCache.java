/*
 * Declares a keyed cache of resources with lookup, insert, remove and memory trimming, plus one
 * listener that implementations tell about each resource they drop.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The in-memory cache of loaded resources.
 */
public interface MemoryCache {

    /**
     * Told of each resource the cache drops.
     */
    interface ResourceRemovedListener {
        void onResourceRemoved(@NonNull Resource<?> removed);
    }

    @Nullable
    Resource<?> get(@NonNull CacheKey key);

    /**
     * A null resource is allowed here; the returned value is nullable, as is the result of get and
     * remove.
     */
    @Nullable
    Resource<?> put(@NonNull CacheKey key, @Nullable Resource<?> resource);

    @Nullable
    Resource<?> remove(@NonNull CacheKey key);

    void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

    /**
     * The level is passed through as an int; which values cause how much eviction is left to the
     * implementation.
     */
    void trimMemory(int level);
}
