/*
 * Tracks a started, stopped or destroyed state and forwards each change to the registered
 * listeners. A listener added later is told the current state at once. Destroyed takes precedence
 * over started when a new listener is added.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleDispatcher implements LifecycleSource {
    /**
     * Weak keys mean this set does not keep listeners alive; a listener with no other references
     * may vanish without removeListener.
     */
    public final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        // Destroyed is checked first because onDestroy does not clear isStarted.
        listeners.add(listener);
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onDestroy() {
        isDestroyed = true;
        // Loops over the collection returned by CollectionUtil.getSnapshot rather than over the
        // listener set itself.
        for (LifecycleListener lifecycleListener : CollectionUtil.getSnapshot(listeners)) {
            lifecycleListener.onDestroy();
        }
    }

    public void onStart() {
        isStarted = true;
        for (LifecycleListener lifecycleListener : CollectionUtil.getSnapshot(listeners)) {
            lifecycleListener.onStart();
        }
    }

    public void onStop() {
        // isDestroyed is never cleared, so after onDestroy, new listeners get onDestroy even if
        // onStart or onStop runs again.
        isStarted = false;
        for (LifecycleListener lifecycleListener : CollectionUtil.getSnapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }
}
