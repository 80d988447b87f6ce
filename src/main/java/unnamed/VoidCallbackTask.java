/*
 * CallbackTask with no result value; its active flag can be set directly or through applyActive.
 */
package unnamed;

public class VoidCallbackTask extends CallbackTask<Void> {
    public static void applyActive(VoidCallbackTask task, boolean active) {
        task.setActive(active);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
