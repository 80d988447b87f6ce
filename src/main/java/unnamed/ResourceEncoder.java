/*
 * Adds getEncodeStrategy, which returns the EncodeStrategy for the given Options; writing comes
 * from DataEncoder.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Writes a decoded {@link Resource} to a file in the disk cache.
 */
public interface ResourceEncoder<T> extends DataEncoder<Resource<T>> {

    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
