/*
 * A BufferedInputStream whose buffer is borrowed from a shared byte array pool and returned to it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream whose buffer is borrowed from an {@link ArrayPool} and given back by release().
 */
public class RecyclableBufferedInputStream extends BufferedInputStream {
    public static final int BUFFER_SIZE = 64 * 1024;
    public final ArrayPool byteArrayPool;

    public RecyclableBufferedInputStream(@NonNull InputStream in, @NonNull ArrayPool byteArrayPool) {
        // A 1-byte buffer satisfies the super constructor and is replaced at once by the pooled 64
        // KiB array.
        super(in, 1);
        this.byteArrayPool = byteArrayPool;
        buf = byteArrayPool.get(BUFFER_SIZE, byte[].class);
    }

    /**
     * Gives the buffer back; the stream is not read afterwards.
     */
    public synchronized void release() {
        // The null check makes a second release do nothing, so the array never goes back to the
        // pool twice.
        if (buf != null) {
            byteArrayPool.put(buf);
            buf = null;
        }
    }
}
