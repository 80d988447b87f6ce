/*
 * Lets the same data be read from its start more than once. A factory, keyed by data class, wraps
 * each piece of data; rewind hands it back at its start, and cleanup ends its use.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Gives data back from its start each time it is asked, so that several decoders can read it.
 */
public interface DataRewinder<T> {

    /**
     * Builds the rewinder for one piece of data.
     */
    interface Factory<T> {
        @NonNull
        DataRewinder<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }

    /**
     * The data, positioned at its start.
     */
    @NonNull
    T rewind() throws IOException;

    /**
     * Releases what the data holds; it is not used afterwards.
     */
    void cleanup();
}
