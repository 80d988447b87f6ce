/*
 * Holds one lazily created, process-wide list of permission listeners and notifies each of them
 * once. dispatch calls onSuccess for result 1 and onFailure for result 2, then removes every
 * listener it visited, whatever the result. The copy-on-write list lets dispatch remove entries
 * during the loop, because the loop walks a snapshot.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {

    public static volatile CallbackRegistry instance = null;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create a single
     * instance.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public List<PermissionManager.PermissionListener> listeners = new CopyOnWriteArrayList<PermissionManager.PermissionListener>();

    public void dispatch(int result) {
        for (PermissionManager.PermissionListener listener : listeners) {
            if (result == 1) {
                listener.onSuccess();
            } else if (result == 2) {
                listener.onFailure();
            }
            removeListener(listener);
        }
    }

    public void addListener(PermissionManager.PermissionListener listener) {
        // Null and already registered listeners are ignored, so a listener is notified at most
        // once per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(PermissionManager.PermissionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
