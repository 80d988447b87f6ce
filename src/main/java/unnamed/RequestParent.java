package unnamed;

/**
 * Coordinates child requests that share one target: which may set the image or report, and what
 * happens when one succeeds or fails.
 */
public interface RequestParent {

    boolean canSetImage(Request2 request);

    boolean canNotifyStatusChanged(Request2 request);

    boolean canNotifyCleared(Request2 request);

    /**
     * True when this or any parent has a resource set.
     */
    boolean isAnyResourceSet();

    void onRequestSuccess(Request2 request);

    void onRequestFailed(Request2 request);
}
