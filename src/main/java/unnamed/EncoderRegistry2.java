/*
 * Keeps an ordered list of data-class-to-encoder pairs and returns the first encoder whose class
 * is the requested class or one of its supertypes. Both methods lock the registry, so adds and
 * lookups may run on different threads.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry2 {

    public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <T> void add(@NonNull Class<T> dataClass,
                                     @NonNull DataEncoder<T> encoder) {
        Entry<T> entry = new Entry<>(dataClass, encoder);
        this.entries.add(entry);
    }

    @Nullable
    public synchronized <T> DataEncoder<T> get(@NonNull Class<T> dataClass) {
        // Order matters because the first match wins: an encoder for Object added earlier hides a
        // later exact match for String, and a duplicate class added later is never reached.
        for (Entry<?> entry : this.entries) {
            if (entry.handles(dataClass)) {
                @SuppressWarnings("unchecked") DataEncoder<T> encoder = (DataEncoder<T>) entry.encoder;
                return encoder;
            }
        }
        return null;
    }

    public static final class Entry<T> {
        public final Class<T> dataClass;
        @NonNull
        public final DataEncoder<T> encoder;

        public Entry(@NonNull Class<T> dataClass,
                     @NonNull DataEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }

    }
}
