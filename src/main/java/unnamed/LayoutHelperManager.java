/*
 * Owns a growing list of layout helpers, kept in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the layout helpers created for it, in creation order. */
public class LayoutHelperManager {

    public final List<BaseLayoutHelper> helpers = new ArrayList<>();
}
