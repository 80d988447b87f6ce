/*
 * Adds nothing to TextureMediaPlayer: construction and all surface handling pass through
 * unchanged.
 */
package unnamed;

/**
 * The system player wrapped so that it keeps its SurfaceTexture across surface changes (the
 * texture-holding wrapper, TextureMediaPlayer).
 */
public class WrappedMediaPlayer extends TextureMediaPlayer {

    public WrappedMediaPlayer(IMediaPlayer player) {
        super(player);
    }
}
