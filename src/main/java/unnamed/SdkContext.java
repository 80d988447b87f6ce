/*
 * Creates one shared instance lazily under the class lock; application and perfSettings stay null
 * until code assigns them.
 */
package unnamed;

import android.app.Application;

/**
 * The SDK's process-wide state: the application and the perf (flow limit) settings.
 */
public class SdkContext {
    public static SdkContext instance;

    public Application application;
    public PerfSettings perfSettings;

    public synchronized static SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }
}
