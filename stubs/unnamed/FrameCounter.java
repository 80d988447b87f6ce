package unnamed;

/**
 * Stand-in for the render frame counter: counts rendered frames while started.
 */
public class FrameCounter {
    public boolean running;
    public int frameCount;

    public void reset() {
        frameCount = 0;
    }

    public void start() {
        frameCount = 0;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void onFrameRendered() {
        if (running) {
            frameCount++;
        }
    }
}
