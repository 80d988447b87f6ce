/*
 * A lazily created singleton whose single Handler on the main looper runs posted tasks on the main
 * thread, whatever thread posts them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class MainThreadExecutor {
    public static MainThreadExecutor instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance; a task that is already running is
     * not affected.
     */
    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
