/*
 * Keeps a lazily created, process-wide singleton that holds the application context. It also fixes
 * a package name once at class load, chosen by the build's international flag. getInstanceFor
 * saves the application context in ContextProvider on every non-null call, then creates the
 * instance using double-checked locking. getInstance reads that stored context back. getContext
 * reads the singleton's field, so an instance must already exist.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import miui.os.Build;

public class MarketHelper {

    /**
     * Computed once, during class initialization.
     */
    public static final String packageName = resolvePackageName();
    public Context appContext;
    /**
     * Volatile, so that the double-checked locking below publishes a fully constructed instance to
     * other threads.
     */
    public static volatile MarketHelper instance;

    public static Context getContext() {
        return instance.appContext;
    }

    public static String resolvePackageName() {
        String packageName = "com.xiaomi.market";
        // Any Throwable thrown while reading the flag is swallowed, and the default name is kept.
        try {
            if (Build.IS_INTERNATIONAL_BUILD) {
                packageName = "com.xiaomi.discover";
            }
        } catch (Throwable e) {
        }

        return packageName;
    }

    public MarketHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static MarketHelper getInstance() {
        return getInstanceFor(ContextProvider.getContext());
    }

    @Deprecated
    public static MarketHelper getInstanceFor(Context context) {
        // A null context returns null without touching ContextProvider or the instance.
        if (context == null) {
            return null;
        } else {
            ContextProvider.setContext(context.getApplicationContext());
            if (instance == null) {
                synchronized (MarketHelper.class) {
                    if (instance == null) {
                        // Only the first call's context is kept. Later calls still overwrite
                        // ContextProvider but return the existing instance with its original
                        // context.
                        instance = new MarketHelper(context);
                    }
                }
            }

            return instance;
        }
    }

    public OverlayManager getOverlayManager() {
        // The cast throws ClassCastException if the application context is not an Application.
        return OverlayManager.getInstance((Application) this.appContext.getApplicationContext());
    }

    public boolean isAllowed(AdFilter filter) {
        return filter.isAllowed();
    }
}
