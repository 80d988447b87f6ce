/*
 * Sends events through greenrobot's default EventBus and schedules or cancels delayed tasks on the
 * main-thread executor.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The mobius SDK's event bus: events go to the subscribers of greenrobot's default bus (AdHelper),
 * delayed tasks run on the main thread.
 */
public final class MobiusEventBus {
    public static MobiusEventBus instance;

    /**
     * Created lazily under the class lock, so every caller gets the same instance.
     */
    public static synchronized MobiusEventBus getInstance() {
        if (instance == null) {
            instance = new MobiusEventBus();
        }
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Delivery goes to whatever has registered on the default bus, not only to subscribers added
     * through this class.
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        MainThreadExecutor.getInstance().postDelayed(task, delayMillis);
    }

    /**
     * Cancels only a task that is the same Runnable instance given to postDelayed.
     */
    public void remove(Runnable task) {
        MainThreadExecutor.getInstance().removeCallbacks(task);
    }
}
