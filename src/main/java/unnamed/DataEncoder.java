/*
 * Defines how a piece of data is written into a cache file, with the result saying whether the
 * write succeeded.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * Writes data to a file in the disk cache; true when the write succeeded.
 */
public interface DataEncoder<T> {

    boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
