/*
 * Each method takes the child ImageRequest in question. One parent can therefore answer
 * differently for each request it coordinates and hear each request's outcome separately.
 */
package unnamed;

/**
 * Coordinates child requests that share one target: which may set the image or report, and what
 * happens when one succeeds or fails.
 */
public interface RequestParent {

    boolean canSetImage(ImageRequest request);

    boolean canNotifyStatusChanged(ImageRequest request);

    boolean canNotifyCleared(ImageRequest request);

    /**
     * True when this or any parent has a resource set.
     */
    boolean isAnyResourceSet();

    void onRequestSuccess(ImageRequest request);

    void onRequestFailed(ImageRequest request);
}
