package unnamed;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map-like LinkedHashMap-like data structure that has keys that are {@link Poolable}s and values that are
 * lists of some type that can be poolable or is not poolable.
 *
 * @param <K> The {@link Poolable} type of the key (usually via inheritance).
 * @param <V> The type of objects that will be stored in the map.
 */
public class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Sentinel of a circular list: with no entries its next and prev point to itself, and every
     * walk stops on reaching it again. Its key is null, so it never goes into keyToEntry.
     */
    public final Entry<K, V> head = new Entry<K, V>();
    public final Map<K, Entry<K, V>> keyToEntry = new HashMap<K, Entry<K, V>>();

    /**
     * Moves the {@link Entry} for the given key to the head of the linked list, creating it if needed,
     * and removes and returns the last value in its list, if any.
     */
    @Nullable
    public V get(K key) {
        Entry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new Entry<K, V>(key);
            keyToEntry.put(key, entry);
        } else {
            // Only an existing entry touches the lookup key. A new entry keeps the lookup key as
            // its own.
            key.offer();
        }

        // Even an entry with an empty list moves to the head, so removeLast reaches it last.
        moveToHead(entry);

        return entry.pop();
    }

    /**
     * Adds the given value to the {@link Entry} for the given key, or creates a new {@link Entry} for
     * the given key at the tail of the linked list and adds the value to it.
     */
    public void put(K key, V value) {
        Entry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new Entry<K, V>(key);
            // New keys from put start at the tail, which removeLast scans first, until a get moves
            // them to the head.
            moveToTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.offer();
        }

        entry.add(value);
    }

    /**
     * Removes and returns the last value of the first non-empty list, starting from the tail of the
     * linked list.
     */
    @Nullable
    public V removeLast() {
        // Iterate through the linked keys starting with the head in reverse so that we get the least
        // recently added key/list.
        for (Entry<K, V> last = head.prev; !last.equals(head); last = last.prev) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            }
            // We will clean up empty lists.
            removeFromLinkedList(last);
            keyToEntry.remove(last.key);
            last.key.offer();
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        for (Entry<K, V> current = head.next; !current.equals(head); current = current.next) {
            hadAtLeastOneItem = true;
            result.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Delete the ", " chars we added in our last iteration as they're unnecessary.
            int toDelete = ", ".length();
            result.delete(result.length() - toDelete, result.length());
        }
        return result.append(" )").toString();
    }

    public final void moveToHead(Entry<K, V> entry) {
        // For a fresh entry that points to itself, unlinking changes nothing.
        removeFromLinkedList(entry);

        entry.prev = head;
        entry.next = head.next;

        updateEntry(entry);
    }

    public final void moveToTail(Entry<K, V> entry) {
        removeFromLinkedList(entry);

        entry.prev = head.prev;
        entry.next = head;

        updateEntry(entry);
    }

    /**
     * Leaves the removed entry's own pointers stale; callers either relink it or drop it.
     */
    public static <K, V> void removeFromLinkedList(Entry<K, V> removed) {
        Entry<K, V> prev = removed.prev;
        Entry<K, V> next = removed.next;

        prev.next = next;
        next.prev = prev;
    }

    /**
     * Assumes prev and next are already set. It splices the entry between them.
     */
    public static <K, V> void updateEntry(Entry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    public static class Entry<K, V> {
        public final K key;
        public Entry<K, V> next;
        public Entry<K, V> prev;
        public List<V> values;

        // Used to create the head of the linked list.
        public Entry() {
            this(null);
        }

        public Entry(K key) {
            next = prev = this;
            this.key = key;
        }

        @Nullable
        public V pop() {
            final int valueSize = size();
            if (valueSize > 0) {
                return values.remove(valueSize - 1);
            }
            return null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<V>();
            }
            values.add(value);
        }
    }
}
