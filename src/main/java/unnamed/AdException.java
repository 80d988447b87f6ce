/*
 * An ApiResponse that holds only the Throwable of a failed request, which may be null.
 */
package unnamed;

/**
 * An ad request that failed before any answer came back.
 */
public class AdException extends ApiResponse {
    public AdException() {
        super((Throwable) null);
    }

    public AdException(Throwable error) {
        super(error);
    }
}
