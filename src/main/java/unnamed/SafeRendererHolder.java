/*
 * The renderer field is either null or one live GlRenderer. create fills it, release empties it,
 * and every other method forwards to it only while it is set.
 */
package unnamed;

/**
 * Every access to the renderer goes through lock, so release on one thread cannot overlap a draw on
 * another. Calls made before create or after release do nothing.
 */
public class SafeRendererHolder {

    /**
     * Null before create and after release; every method here reads or writes it inside
     * synchronized(lock).
     */
    public GlRenderer renderer;

    public Object lock = new Object();

    /**
     * Blocks while another thread holds the lock, for example during release.
     */
    public void drawFrame(float[] texMatrix) {

        synchronized (lock) {
            if (renderer != null) {
                renderer.drawFrame(texMatrix);
            }
        }

    }

    /**
     * Builds a renderer only when none exists. Returns false otherwise and leaves the current one
     * and its filter untouched.
     */
    public boolean create(int textureId, int videoWidth, int videoHeight, int windowWidth, int windowHeight, GlFilter filter) {
        boolean isCreated = false;
        synchronized (lock) {
            if (renderer == null) {
                renderer = new GlRenderer(textureId, videoWidth, videoHeight);
                // Window size and filter are applied before init.
                renderer.onWindowSizeChanged(windowWidth, windowHeight);
                renderer.setFilter(filter);
                renderer.init();
                isCreated = true;
            }
        }
        // Returned after the lock is left; true only when this call built the renderer.
        return isCreated;

    }

    /**
     * Sets the video size; setSurfaceSize sets the window size instead.
     */
    public void setSize(int width, int height) {
        synchronized (lock) {
            if (renderer != null) {
                renderer.onVideoSizeChanged(width, height);
            }
        }

    }

    public void setSurfaceSize(int width, int height) {
        synchronized (lock) {
            if (renderer != null) {
                renderer.onWindowSizeChanged(width, height);
            }
        }

    }

    /**
     * Returns false when no renderer exists; the filter is then not kept.
     */
    public boolean setFilter(GlFilter filter) {
        boolean isSet = false;
        synchronized (lock) {
            if (renderer != null) {
                renderer.setFilter(filter);
                isSet = true;
            }
        }
        return isSet;

    }

    /**
     * After this, drawFrame and the setters do nothing until create runs again.
     */
    public void release() {
        synchronized (lock) {
            if (renderer != null) {
                renderer.release();
                // Cleared so later calls do nothing and create can build a new renderer.
                renderer = null;
            }
        }


    }
}
