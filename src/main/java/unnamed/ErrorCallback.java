package unnamed;

/**
 * Receives the outcome of each asynchronous request in AdHttpClient, a failure included.
 */
public interface ErrorCallback {
    public void onError(ResponseProcessor e);
}
