/*
 * Lets lifecycle listeners subscribe to, and later unsubscribe from, an object's start, stop and
 * destroy events.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Something with a lifecycle that {@link LifecycleListener}s can follow.
 */
public interface LifecycleSource {

    void addListener(@NonNull LifecycleListener listener);

    void removeListener(@NonNull LifecycleListener listener);
}
