/*
 * Immutable header map used as part of a request key; equality and hash come from the map
 * contents.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The request headers of a {@link UrlKey}; equal when their maps are equal.
 */
public final class Headers {
    /**
     * The shared empty instance, for URLs sent without headers.
     */
    public static final Headers DEFAULT = new Headers(Collections.<String, String>emptyMap());

    public final Map<String, String> headers;

    public Headers(Map<String, String> headers) {
        // A read-only view of the caller's map: callers cannot write through it, but the caller's
        // own later edits still show.
        this.headers = Collections.unmodifiableMap(headers);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by map contents, so two instances built from equal maps are interchangeable as
        // keys.
        return o instanceof Headers && headers.equals(((Headers) o).headers);
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }
}
