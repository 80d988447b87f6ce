package unnamed;

/**
 * Receives failures from the asynchronous requests in AdHttpClient.
 */
public interface ErrorCallback {
    public void onError(AdException e);
}
