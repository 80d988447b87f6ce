package unnamed;

/**
 * Receives the error of an ApiRequest.
 */
public interface RequestErrorListener {
    void onErrorResponse(RequestError error);
}
