/*
 * Helpers for taking a View out of a ViewGroup or re-adding it there. A null argument makes each
 * method return without effect, or return false in the case of containsChild.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {
    public static void removeViewSafely(ViewGroup viewGroup, View view) {
        if (viewGroup == null || view == null) {
            return;
        }
        viewGroup.removeView(view);
    }

    /**
     * A view already in this group is removed first, so it is re-added at the end with the new
     * params. A view held by a different parent is not detached, and addView then throws
     * IllegalStateException.
     */
    public static void replaceView(ViewGroup viewGroup, View view, ViewGroup.LayoutParams layoutParams) {
        if (viewGroup == null || view == null) {
            return;
        }
        if (containsChild(viewGroup, view)) {
            removeViewSafely(viewGroup, view);
        }
        viewGroup.addView(view, layoutParams);
    }

    public static boolean containsChild(ViewGroup viewGroup, View view) {
        // indexOfChild returns -1 for a view that is not a child, so only direct children count.
        return (viewGroup == null || view == null || viewGroup.indexOfChild(view) < 0) ? false : true;
    }
}
