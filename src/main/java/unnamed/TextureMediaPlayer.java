/*
 * Wraps another media player and ties its output surface to one SurfaceTexture at a time.
 * setSurfaceTexture and setSurfaceHolder swap the held texture, hand the old one to
 * releaseSurfaceTexture, and pass the new surface to the wrapped player through super, bypassing
 * this class's own setSurface and setDisplay guards. release and reset also drop the texture,
 * which clears the field and lets outside surfaces through again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.utils.SurfaceUtil;

/**
 * While a SurfaceTexture is attached, it decides the surface; outside setSurface and setDisplay
 * calls are ignored.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureMediaPlayer extends BaseMediaPlayer implements IMediaPlayer, SurfaceTextureHolder {

    /**
     * Non-null while a texture is attached; the setSurface and setDisplay guards test this field.
     */
    public SurfaceTexture surfaceTexture;

    /**
     * Optional; when set, it releases old textures in place of this class calling release on them.
     */
    public SurfaceReleaser surfaceReleaser;

    public TextureMediaPlayer(IMediaPlayer player) {
        super(player);
    }

    @Override
    public void setSurfaceReleaser(SurfaceReleaser surfaceReleaser) {
        this.surfaceReleaser = surfaceReleaser;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
        // Setting the same texture again returns early, so the texture in use is not released.
        if (surfaceTexture == texture) {
            return;
        }

        // The old texture goes to surfaceReleaser if one is set, otherwise it is released
        // directly.
        releaseSurfaceTexture();
        // Assigned only after releaseSurfaceTexture, which sets the field to null as its last
        // step.
        surfaceTexture = texture;
        if (texture == null) {
            // Calls super because this class's setSurface ignores calls once a texture is set.
            super.setSurface(null);
        } else {
            super.setSurface(SurfaceUtil.create(texture));
        }
    }

    @Override
    public void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder holder) {
        // holder must not be null.
        SurfaceTexture newTexture = holder.getSurfaceTexture();
        if (surfaceTexture == newTexture) {
            return;
        }

        releaseSurfaceTexture();
        surfaceTexture = newTexture;

        if (newTexture == null) {
            super.setSurface(null);
        } else {
            // Unlike setSurfaceTexture, the Surface comes from the holder's openSurface, not
            // SurfaceUtil.create.
            super.setSurface(holder.openSurface());
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            if (surfaceReleaser != null) {
                surfaceReleaser.releaseSurfaceTexture(surfaceTexture);
            } else {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
    }

    @Override
    public void release() {
        // The player is released first, then its texture.
        super.release();
        releaseSurfaceTexture();
    }

    @Override
    public void reset() {
        super.reset();
        // After reset the field is null, so later setSurface and setDisplay calls reach the player
        // again.
        releaseSurfaceTexture();
    }

    @Override
    public void setSurface(Surface surface) {
        // Ignored while a texture is attached, so an outside surface cannot replace it.
        if (surfaceTexture == null) {
            super.setSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (surfaceTexture == null) {
            super.setDisplay(holder);
        }
    }
}
