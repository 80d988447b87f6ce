package unnamed;

/**
 * A request that can be started, paused and cleared.
 */
public interface ImageRequest {

    /**
     * Starts the request.
     */
    void begin();

    /**
     * Clears the request.
     */
    void clear();

    /**
     * Pauses the request.
     */
    void pause();

    /**
     * Returns true if the loaded resource is set.
     */
    boolean isResourceSet();

    /**
     * Returns true if the given request is equivalent to this one.
     *
     * @param request The request to compare.
     */
    boolean isEquivalentTo(ImageRequest request);

    /**
     * Returns true if the load has completed.
     */
    boolean isComplete();

    /**
     * Returns true if a load is in progress.
     */
    boolean isRunning();

    /**
     * Returns true if the load has been cancelled.
     */
    boolean isCancelled();

    /**
     * Returns true if the load has failed.
     */
    boolean isFailed();

    /**
     * Releases the request.
     */
    void recycle();
}
