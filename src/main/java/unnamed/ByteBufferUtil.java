/*
 * Wraps a ByteBuffer as an InputStream that reads straight from the buffer, so every byte read is
 * consumed from the buffer itself.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads a {@link ByteBuffer} as a stream.
 */
public final class ByteBufferUtil {

    /**
     * A stream over the buffer's remaining bytes; reading it advances the buffer.
     */
    @NonNull
    public static InputStream toStream(@NonNull final ByteBuffer buffer) {
        return new InputStream() {
            @Override
            public int read() {
                // Masking with 0xFF turns the signed byte into 0-255, so a stored 0xFF is not
                // mistaken for end of stream (-1).
                return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
            }

            @Override
            public int read(@NonNull byte[] b, int off, int len) {
                if (!buffer.hasRemaining()) {
                    return -1;
                }
                // Returns fewer bytes than asked when less remains; len 0 with bytes left returns
                // 0, not -1.
                int count = Math.min(len, buffer.remaining());
                buffer.get(b, off, count);
                return count;
            }
        };
    }
}
