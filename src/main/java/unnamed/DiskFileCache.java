/*
 * Maps each cache key to a file in one directory by hashing the key's digest, and returns that
 * file only if it already exists. New entries are written through a temporary file, so a failed
 * write leaves nothing under the key's name.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A {@link FileCache} in one folder; each key's file is named by the SHA-256 of its digest.
 */
public class DiskFileCache implements FileCache {
    public final File directory;

    public DiskFileCache(File directory) {
        this.directory = directory;
    }

    public final String nameOf(CacheKey key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.updateDigest(messageDigest);
            StringBuilder name = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // Two lowercase hex digits per byte, so each name is 64 characters long for the
                // 32-byte SHA-256.
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    @Override
    public File getFile(CacheKey key) {
        File file = new File(directory, nameOf(key));
        return file.isFile() ? file : null;
    }

    /**
     * The writer writes to a temporary file, which takes the key's name only when the write succeeded.
     */
    @Override
    public synchronized void writeFile(CacheKey key, Writer writer) {
        File file = new File(directory, nameOf(key));
        // An existing entry is kept, and the writer is not called at all.
        if (file.isFile()) {
            return;
        }
        File tmp = new File(directory, file.getName() + ".tmp");
        // The rename runs only after a successful write, and either failure deletes the temporary
        // file.
        if (!writer.write(tmp) || !tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
