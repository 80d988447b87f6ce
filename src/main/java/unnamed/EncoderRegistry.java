/*
 * Maps data classes to encoders by a first-match scan in registration order. Both methods are
 * synchronized on the registry, so appends and lookups from several threads do not interleave.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains an ordered list of registered {@link DataEncoder}s.
 */
public class EncoderRegistry {
  public final List<Entry<?>> encoders = new ArrayList<>();

  public synchronized <Z> void append(@NonNull Class<Z> dataClass, @NonNull DataEncoder<Z> encoder) {
    // New entries go to the end, so an earlier registration that also handles the class is found
    // first.
    encoders.add(new Entry<>(dataClass, encoder));
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <Z> DataEncoder<Z> getEncoder(@NonNull Class<Z> dataClass) {
    int size = this.encoders.size();
    for (int i = 0; i < size; i++) {
      Entry<?> entry = this.encoders.get(i);
      // isAssignableFrom makes an entry for a supertype match subclasses; an entry for Object
      // would match every class.
      if (entry.handles(dataClass)) {
        return (DataEncoder<Z>) entry.encoder;
      }
    }


    // null when no entry handles the class.
    return null;
  }

  public static final class Entry<T> {
    public final Class<T> dataClass;
    public final DataEncoder<T> encoder;

    public Entry(@NonNull Class<T> dataClass, @NonNull DataEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
