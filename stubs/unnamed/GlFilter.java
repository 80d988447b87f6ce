package unnamed;

/**
 * Stand-in for the GL filter (the plain pass-through filter): it keeps its size and counts the
 * frames it is asked to draw; no GL program is built.
 */
public class GlFilter implements RenderFilter {
    public int width;
    public int height;
    public boolean initialized;
    public int drawCount;

    public void init() {
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawWithMatrix(int textureId, float[] matrix) {
        drawCount++;
    }

    public void draw(int textureId) {
        drawCount++;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        return "normal";
    }
}
