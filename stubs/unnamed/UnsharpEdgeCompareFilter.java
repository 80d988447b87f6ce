package unnamed;

import android.content.Context;

/**
 * Stand-in for the side-by-side compare GL filter, filter type 2.
 */
public class UnsharpEdgeCompareFilter extends GlFilter {

    public UnsharpEdgeCompareFilter(Context context) {
    }

    @Override
    public int getId() {
        return 2;
    }

    @Override
    public String getName() {
        return "unsharp_edge_compare";
    }
}
