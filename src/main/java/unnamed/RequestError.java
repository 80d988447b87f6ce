package unnamed;

/**
 * The error of an ApiRequest: a failed call or an HTTP error status.
 */
public class RequestError extends Exception {
    public RequestError(String message) {
        super(message);
    }
}
