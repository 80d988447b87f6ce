/*
 * Offers a presized ArrayDeque and a list copy that skips nulls.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/**
 * Small collection helpers of the pools and the lifecycle.
 */
public final class CollectionUtil {

    @NonNull
    public static <T> Queue<T> createQueue(int size) {
        // size is only the starting capacity. The deque grows as needed and, being an ArrayDeque,
        // rejects null elements.
        return new ArrayDeque<>(size);
    }

    /**
     * A copy that can be walked while the original changes; null elements (cleared weak
     * references) are left out.
     */
    @NonNull
    public static <T> List<T> getSnapshot(@NonNull Collection<T> other) {
        // The size can end up below other.size() when nulls were skipped, and later changes to
        // other do not reach the copy.
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
