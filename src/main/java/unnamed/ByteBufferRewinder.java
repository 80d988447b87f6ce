/*
 * Returns the same ByteBuffer with its position set back to 0, so the data can be read again from
 * the start; Factory makes one rewinder per buffer for ByteBuffer data.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link DataRewinder} for {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public ByteBuffer rewind() {
        // called through Buffer so the call binds to Buffer.position(int)
        ((Buffer) buffer).position(0);
        // Only the position changes; the limit and contents stay as they were, and the caller gets
        // the very same buffer object.
        return buffer;
    }

    /**
     * Nothing is held beyond the buffer itself, so there is nothing to release.
     */
    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
