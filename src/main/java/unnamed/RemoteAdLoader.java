/*
 * Chooses where ad classes come from. When the remote flag in AdConfig is off, the caller's own
 * class loader is used. Otherwise a loader from the service registered as remote_adserv is created
 * once and cached in a static field.
 */
package unnamed;

public class RemoteAdLoader {

    public static ClassLoader remoteClassLoader;

    public static ClassLoader getAdClassLoader(String appName, String pid, String osVersion, ClassLoader local) {
        if (!isRemoteAdEnabled()) {
            return local;
        }

        // The loader is created only on the first call that finds the service; while the service
        // is absent the field stays null and null is returned.
        if (remoteClassLoader == null) {
            AdServService adServService =
                    (AdServService) ServiceRegistry.getInstance().getModule("remote_adserv").getService();
            if (adServService != null) {
                remoteClassLoader = adServService.createClassLoader(appName, pid, osVersion, local);
            }
        }
        return remoteClassLoader;
    }

    public static void fetchRemoteAd(double time, RemoteAd.AdRequestInfo gdtMobInfo, LoadCallback callback) {
        AdServService adServService =
                (AdServService) ServiceRegistry.getInstance().getModule("remote_adserv").getService();
        // The callback is used only for the fallback when no service is registered; a found
        // service gets the time and the request info directly.
        if (adServService != null) {
            adServService.loadAd(time, gdtMobInfo);
        } else if (callback != null) {
            callback.onFallback();
        }
    }

    public static boolean isRemoteAdEnabled() {
        return AdConfig.remoteAdEnabled;
    }

    public interface LoadCallback {
        void onFallback();
    }
}
