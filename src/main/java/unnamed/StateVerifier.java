/*
 * setRecycled sets or clears one flag, and throwIfRecycled throws IllegalStateException while it
 * is set.
 */
package unnamed;

/**
 * Throws when a pooled object is used after it went back to its pool.
 */
public final class StateVerifier {
    /**
     * Volatile, so a release on one thread is seen by a check on another.
     */
    private volatile boolean isReleased;

    public static StateVerifier newInstance() {
        return new StateVerifier();
    }

    public void throwIfRecycled() {
        if (isReleased) {
            throw new IllegalStateException("Already released");
        }
    }

    public void setRecycled(boolean isRecycled) {
        this.isReleased = isRecycled;
    }
}
