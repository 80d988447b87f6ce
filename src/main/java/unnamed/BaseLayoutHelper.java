/*
 * Each helper adds itself to its manager's helpers list during construction; a null manager skips
 * that step.
 */
package unnamed;

/**
 * Base of the layout helpers; each registers with its manager. Result and ActionDispatcher also
 * carry one as the error of a failed action.
 */
public class BaseLayoutHelper {

    public final LayoutHelperManager manager;

    public BaseLayoutHelper(LayoutHelperManager manager) {
        this.manager = manager;
        if (manager != null) {
            manager.helpers.add(this);
        }
    }
}
