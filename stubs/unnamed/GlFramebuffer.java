package unnamed;

/**
 * Stand-in for a GL framebuffer object: it keeps its sizes and changed flag; no GL object exists.
 */
public class GlFramebuffer {
    public boolean changed;
    public int width;
    public int height;
    public int windowWidth;
    public int windowHeight;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
    }

    public void bind() {
    }

    /**
     * Always 0, the name OpenGL reserves for the default texture, where a real framebuffer would
     * give the name of its colour texture.
     */
    public int getTextureId() {
        return 0;
    }

    public int getWidth() {
        return windowWidth > 0 ? windowWidth : width;
    }

    public int getHeight() {
        return windowHeight > 0 ? windowHeight : height;
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
