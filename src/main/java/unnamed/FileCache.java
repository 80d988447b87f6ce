package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * An interface for caching files on disk, and retrieving them when necessary.
 */
public interface FileCache {

  /**
   * An interface for writing data to a file.
   */
  interface Writer {
    /**
     * Writes data to the given file and returns true if the write was successful.
     *
     * @param file The File to write to.
     */
    boolean write(@NonNull File file);
  }

  /**
   * Creates a {@link FileCache}, or returns null if none can be created.
   */
  interface FileCacheBuilder {

    /**
     * A null result means no cache could be created. Callers must handle that case and carry on
     * without a FileCache instead of expecting an exception.
     */
    @Nullable
    FileCache build();
  }

  /**
   * Attempts to write the data from the given writer to a file in the cache associated with the
   * given key.
   *
   * @param key    The key for the file to write.
   * @param writer The object that will perform the write to the file in the cache.
   */
  void writeFile(CacheKey key, Writer writer);

  /**
   * Returns the cached file for the given key, or null if no such file exists.
   */
  @Nullable
  File getFile(CacheKey key);

}
