/*
 * Reports whether the device's active network is connected and of a requested type, answering
 * false when the network-state permission is missing or any step throws. A single lazily created
 * instance is handed out by getInstance. The instance holds no state, so each call reads the
 * system connectivity service afresh.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * Volatile so a thread that finds it non-null outside the lock also sees a fully constructed
     * object.
     */
    public static volatile NetworkChecker sInstance;

    public static NetworkChecker getInstance() {
        if (sInstance == null) {
            synchronized (NetworkChecker.class) {
                // double checking
                if (sInstance == null) {
                    sInstance = new NetworkChecker();
                }
            }
        }
        return sInstance;
    }

    public Boolean isWifiConnected(Context context) {
        return hasConnectedNetwork(context, ConnectivityManager.TYPE_WIFI);
    }

    public final Boolean hasConnectedNetwork(Context context, int networkType) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                PlayerConfig.getInstance().log("Utils", "no permission " + Manifest.permission.ACCESS_NETWORK_STATE);
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // No active network gives null and so false; an active, connected mobile network
                // also gives false when networkType is TYPE_WIFI.
                return info != null && info.getType() == networkType && info.isConnected();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
