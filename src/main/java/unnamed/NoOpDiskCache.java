/*
 * FileCache that stores nothing. getFile always returns null, so every lookup misses. writeFile
 * and delete do nothing, and the writer is never invoked.
 */
package unnamed;

import java.io.File;

public class NoOpDiskCache implements FileCache {

    /**
     * @param key 数据的key
     */
    @Override
    public File getFile(CacheKey key) {
        return null;
    }

    public void delete( CacheKey key) {

    }

    @Override
    public void writeFile(CacheKey key, FileCache.Writer writer) {
    }
}
