/*
 * A single callback that receives a SurfaceTexture passed on by the object holding it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Takes over a SurfaceTexture a player no longer uses (a texture view may keep it for reuse).
 */
public interface SurfaceReleaser {

    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
