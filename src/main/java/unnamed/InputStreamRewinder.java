/*
 * Lets an input stream be read again from its start. The constructor wraps the stream in a
 * RecyclableBufferedInputStream built on a shared ArrayPool and marks position zero. rewind resets
 * to that mark, and cleanup releases the wrapper. The nested Factory keeps one ArrayPool and
 * builds a fresh rewinder for each stream it is given, so two rewinders never share a wrapper.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamRewinder implements DataRewinder<InputStream> {
    /**
     * This field is public, and rewind returns this same object, so reads made directly on it also
     * count against the mark's read limit.
     */
    public final RecyclableBufferedInputStream stream;

    public InputStreamRewinder(InputStream inputStream, ArrayPool byteArrayPool) {
        stream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        // Marks the start with a 5 MiB read limit (5 × 1024 × 1024 = 5,242,880 bytes) so rewind
        // can go back. Rereading from the start works only while no more than that has been read
        // past the mark.
        stream.mark(1024 * 1024 * 5);
    }

    @Override
    public void cleanup() {
        stream.release();
    }

    @Override
    @NonNull
    public InputStream rewind() throws IOException {
        // Rewinds to the mark set in the constructor, so each call returns the same stream
        // positioned at its start.
        stream.reset();
        return stream;
    }

    public static final class Factory implements DataRewinder.Factory<InputStream> {
        public final ArrayPool arrayPool;

        public Factory(ArrayPool arrayPool) {
            this.arrayPool = arrayPool;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataRewinder<InputStream> build(InputStream model) {
            // Each build wraps the given stream in a new rewinder that shares this factory's array
            // pool.
            return new InputStreamRewinder(model, arrayPool);
        }
    }
}
