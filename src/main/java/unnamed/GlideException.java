/*
 * Exception for a failed load that keeps every gathered cause; the first cause doubles as the
 * standard cause.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A failed load, with the causes gathered from every fetcher that was tried.
 */
public final class GlideException extends Exception {
    public final List<Throwable> causes;

    public GlideException(String message) {
        this(message, Collections.<Throwable>emptyList());
    }

    public GlideException(String message, List<Throwable> causes) {
        // With an empty list the standard cause is null; otherwise it is the first cause in the
        // list.
        super(message, causes.isEmpty() ? null : causes.get(0));
        this.causes = causes;
    }

    public List<Throwable> getRootCauses() {
        return causes;
    }
}
