package unnamed;

/**
 * Listener types of an ApiRequest.
 */
public final class r9 {
    /**
     * Receives the error of a request.
     */
    public interface a {
        void a(w9 error);
    }

    /**
     * A cached answer of a request.
     */
    public interface b<T> {
    }
}
