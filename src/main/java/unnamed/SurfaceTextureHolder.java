/*
 * Lets a render view give a player its SurfaceTexture, its surface holder and a SurfaceReleaser,
 * and read the texture back.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import com.rallerel.media.player.IMgtvRenderView;

/**
 * A player that renders into a SurfaceTexture it holds (TextureMediaPlayer).
 */
public interface SurfaceTextureHolder {

    void setSurfaceReleaser(SurfaceReleaser surfaceReleaser);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder holder);

    SurfaceTexture getSurfaceTexture();
}
