/*
 * Caches entries in access order and evicts the least recently used ones once the summed sizes
 * exceed maxSize. put adds the new item's size, subtracts any replaced value's size, then trims.
 * trimTo removes entries from the head of the map and reports each one through entryRemoved.
 * Subclasses override sizeOf, which counts every item as 1, and entryRemoved.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache<T, Y> {
    public long currentSize;
    /**
     * Passing true makes iteration follow access order, so get moves a key to the tail and the
     * head is always the stalest entry.
     */
    public final Map<T, Y> entries = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;

    public SizedLruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public void evictAll() {
        trimTo(0);
    }

    public final void trimToMaxSize() {
        trimTo(maxSize);
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        return entries.get(key);
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final long itemSize = sizeOf(item);
        // An item at least as large as maxSize is never stored but is reported as removed; with
        // maxSize 1 and sizeOf 1, every put is rejected this way.
        if (itemSize >= maxSize) {
            entryRemoved(key, item);
            return null;
        }

        if (item != null) {
            currentSize += itemSize;
        }

        Y old = entries.put(key, item);
        if (old != null) {
            currentSize -= sizeOf(old);

            if (!old.equals(item)) {
                entryRemoved(key, old);
            }
        }

        trimToMaxSize();
        return old;
    }
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        final Y value = entries.remove(key);
        if (value != null) {
            currentSize -= sizeOf(value);
        }

        return value;
    }

    public synchronized void trimTo(long size) {
        while (currentSize > size) {
            final Iterator<Map.Entry<T, Y>> iterator = entries.entrySet().iterator();
            final Map.Entry<T, Y> last = iterator.next();
            final Y value = last.getValue();

            currentSize -= sizeOf(value);

            final T key = last.getKey();
            iterator.remove();

            entryRemoved(key, value);
        }
    }

    public int sizeOf(@Nullable Y item) {
        return 1;
    }

    public void entryRemoved(@NonNull T key, @Nullable Y oldItem) { }
}
