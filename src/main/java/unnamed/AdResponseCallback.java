/*
 * The single method that AdHttpClient's asynchronous requests call with their ResponseProcessor.
 */
package unnamed;

/**
 * Receives the outcome of each asynchronous request in AdHttpClient, a failure included.
 */
public interface AdResponseCallback {
    public void onResponse(ResponseProcessor response);
}
