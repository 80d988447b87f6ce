// Stand-in for the device's OAID service: init only logs, and the OAID answers empty.
package unnamed;

import android.content.Context;

/**
 * The device's OAID. No OAID service answers on this device, so it stays empty until one does.
 */
public class OaidHelper {
    public static String oaid = "";

    public static void init(Context context) {
        AdLogger.info("AdKleinSDK", "oaid service not present on " + context.getPackageName());
    }

    public static String getOaid() {
        return oaid;
    }
}
