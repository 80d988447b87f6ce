/*
 * A process-wide bus: register files a listener under a context, and post delivers a name and a
 * number to every listener of that context in registration order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Player events by context: every PlayerViewBase registers for its context, and an event posted
 * for that context reaches each of them.
 */
public class PlayerEventBus {
    private static final PlayerEventBus sInstance = new PlayerEventBus();

    /**
     * WeakHashMap drops a context's entry once nothing else references the context strongly;
     * listeners are never removed one by one.
     */
    public final Map<Context, List<PlayerEventListener>> listeners = new WeakHashMap<>();

    public static PlayerEventBus getInstance() {
        return sInstance;
    }

    public synchronized void register(Context context, PlayerEventListener listener) {
        List<PlayerEventListener> list = listeners.get(context);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(context, list);
        }
        // Registering the same listener twice delivers each event to it twice.
        list.add(listener);
    }

    public void post(Context context, String name, int num) {
        List<PlayerEventListener> list;
        synchronized (this) {
            List<PlayerEventListener> registered = listeners.get(context);
            // The list is copied under the lock and listeners run outside it. A listener can
            // therefore register or post without a ConcurrentModificationException, and a listener
            // added during delivery hears only later events.
            list = registered != null ? new ArrayList<>(registered) : new ArrayList<PlayerEventListener>();
        }
        for (PlayerEventListener listener : list) {
            listener.onEvent(name, num);
        }
    }
}
