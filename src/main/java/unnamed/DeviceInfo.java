/*
 * Static lookups of build and package facts, read fresh on every call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device and app facts for the playback reports.
 */
public class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlayerSdkVersion() {
        return "MGTV_1.6.7";
    }

    /**
     * Board, hardware and ABI, e.g. "robolectric_robolectric_x86_64".
     */
    public static String getHardwareInfo() {
        // If the ABI list is empty, the last part is empty. For example, board x and hardware y
        // with no ABI give "x_y_".
        return Build.BOARD + "_" + Build.HARDWARE + "_" + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    /**
     * "" when the package is not found.
     */
    public static String getAppVersionName(Context context) {
        // Any exception yields "", including the NullPointerException from a null context, and a
        // null versionName yields "" as well.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's package name.
     */
    public static String getAppgn(Context context) {
        return context != null ? context.getPackageName() : "";
    }
}
