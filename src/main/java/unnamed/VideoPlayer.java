/*
 * Gives a surface holder the active player and two ways to hand it output: a Surface or a
 * SurfaceHolder.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * What a render view's surface holder binds itself to (ImgoPlayer).
 */
public interface VideoPlayer {

    IMediaPlayer getActivePlayer();

    void setSurface(Surface surface);

    void setDisplayHolder(SurfaceHolder surfaceHolder);
}
