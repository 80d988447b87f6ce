package unnamed;

import android.content.Context;

/**
 * Stand-in for the sharpen (unsharp edge) GL filter, filter type 1.
 */
public class UnsharpEdgeFilter extends GlFilter {

    public UnsharpEdgeFilter(Context context) {
    }

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public String getName() {
        return "unsharp_edge";
    }
}
