package unnamed;

/**
 * The system player wrapped so that it keeps its SurfaceTexture across surface changes (the
 * texture-holding wrapper, TextureRenderView).
 */
public class WrappedMediaPlayer extends TextureRenderView {

    public WrappedMediaPlayer(IMediaPlayer player) {
        super(player);
    }
}
