// Stand-in for the Xiaomi market SDK (renamed type): tracks the activity in front, which the
// overlays attach to.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static WeakReference<Activity> resumed = new WeakReference<>(null);

    public void onActivityCreated(Activity activity, Bundle state) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public void onActivityPaused(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
