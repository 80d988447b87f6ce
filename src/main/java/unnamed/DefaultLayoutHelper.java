/*
 * Concrete layout helper that adds no behaviour of its own and only passes the manager to super.
 */
package unnamed;

/**
 * Do nothing LayoutHelper
 */
public class DefaultLayoutHelper extends BaseLayoutHelper {

    public DefaultLayoutHelper(LayoutHelperManager manager) {
        super(manager);
    }

}
