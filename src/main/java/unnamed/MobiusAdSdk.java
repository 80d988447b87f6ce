/*
 * Holds the process-wide state of the mobius ad SDK: the Application, its cache config and a
 * channel string. Initialisation registers the download notification's click receiver and a
 * package-added receiver that removes installed apps from the notifications. Later calls with the
 * same Application only update the cache config.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.game.strategy.HostSettings;
import com.welvovio.mobius.api.NotificationController;

/**
 * Entry of the mobius ad SDK: keeps the application and the media's config, and listens for the
 * download notification's button and for installed packages.
 */
public final class MobiusAdSdk {
    public static Application application;
    public static CacheConfig cacheConfig;
    public static String channel;

    /**
     * Synchronized so that two concurrent first calls cannot both register the receivers.
     */
    public static synchronized void init(Application app, CacheConfig cacheConfig) {
        // Replaced on every call, before the same-app check, so repeat calls still change the
        // config.
        MobiusAdSdk.cacheConfig = cacheConfig;
        if (application == app) {
            return;
        }
        application = app;
        NotificationController.getInstance().registerClickReceiver(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data Uri, so the filter must declare that
        // scheme or it matches nothing.
        filter.addDataScheme("package");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NotificationController.getInstance().removeInstalledApps(context);
            }
        }, filter);
    }

    public static void setChannel(String channel) {
        MobiusAdSdk.channel = channel;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return application;
    }

    /**
     * The mobius ad server; its real host is hidden in AdUrls, runs use the host setting.
     */
    public static String getAdUrl() {
        // Built from HostSettings.server at every call, so a change to that setting applies to the
        // next request.
        return HostSettings.server + "/mobius/ad";
    }
}
