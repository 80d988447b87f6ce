package unnamed;

/**
 * Every access to player goes through lock, so release on one thread cannot overlap a draw on
 * another. Calls made before create or after release do nothing.
 */
public class SafePlayerHolder {

    public GlRenderer player;

    public Object lock = new Object();

    public void setTransform(float[] texMatrix) {

        synchronized (lock) {
            if (player != null) {
                player.drawFrame(texMatrix);
            }
        }

    }

    /**
     * Builds a renderer only when none exists. Returns false otherwise and leaves the current one
     * and its filter untouched.
     */
    public boolean create(int videoWidth, int videoHeight, int scaleType, int surfaceWidth, int surfaceHeight, GlFilter filter) {
        boolean isCreated = false;
        synchronized (lock) {
            if (player == null) {
                player = new GlRenderer(videoWidth, videoHeight, scaleType);
                // Window size and filter are applied before init.
                player.onWindowSizeChanged(surfaceWidth, surfaceHeight);
                player.setFilter(filter);
                player.init();
                isCreated = true;
            }
        }
        return isCreated;

    }

    public void setSize(int width, int height) {
        synchronized (lock) {
            if (player != null) {
                player.onVideoSizeChanged(width, height);
            }
        }

    }

    public void setSurfaceSize(int width, int height) {
        synchronized (lock) {
            if (player != null) {
                player.onWindowSizeChanged(width, height);
            }
        }

    }

    /**
     * Returns false when no player exists; the filter is then not kept.
     */
    public boolean setListener(GlFilter filter) {
        boolean isSet = false;
        synchronized (lock) {
            if (player != null) {
                player.setFilter(filter);
                isSet = true;
            }
        }
        return isSet;

    }

    public void release() {
        synchronized (lock) {
            if (player != null) {
                player.release();
                // Cleared so later calls do nothing and create can build a new renderer.
                player = null;
            }
        }


    }
}
