package unnamed;

/**
 * Stand-in for the external (OES) texture renderer: draws nothing.
 */
public class OesRenderer {
    public boolean initialized;

    public void init() {
        initialized = true;
    }

    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix, float aspectRatio) {
    }
}
