/*
 * Holds the video view's filter renderer callbacks.
 */
package unnamed;

/**
 * Filter renderer callbacks. InfoCallback is SurfaceRenderer's info listener under the name the
 * video view uses: info 1 is the render type, 3 the enhance (filter) type.
 */
public class FilterRenderer {

    /**
     * Adds no methods of its own.
     */
    public interface InfoCallback extends SurfaceRenderer.InfoListener {
    }
}
