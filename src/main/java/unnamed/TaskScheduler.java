/*
 * Keeps one lazily created scheduler whose Handler is bound to the main Looper, so posted
 * runnables run on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's delayed tasks on the main thread.
 */
public class TaskScheduler {
    public static TaskScheduler instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
