/*
 * Classifies the device's active network through ConnectivityManager. getNetworkType maps the
 * connection and its mobile subtype to a NetworkType, and isWifi tests that result.
 * getNetworkTypeStr turns the network into 'wifi', '2g', '3g', '4g' or an empty string by way of
 * toGeneration. All methods are static and read the system state again on each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

    public static enum NetworkType {
        WIFI, // WIFI
        MOBILE_GPRS, // gprs
        MOBILE_EDGE, // edge
        MOBILE_CDMA, // cdma
        MOBILE_1xRTT, // 1xrtt
        MOBILE_IDEN, // iden
        MOBILE_UMTS, // umts
        MOBILE_EVDO_0, // evdo_0
        MOBILE_EVDO_A, // evdo_a
        MOBILE_HSDPA, // hsdpa
        MOBILE_HSUPA, // hsupa
        MOBILE_HSPA, // hspa
        MOBILE_EVDO_B,
        MOBILE_EHRPD,
        MOBILE_HSPAP,
        MOBILE_LTE,
        NOT_CONNECT,
        UNKNOWN;

        NetworkType() {}
    }

    /**
     * Get the network info
     *
     * @param context
     *            context
     * @return NetworkInfo
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
                // Reading the active network requires the ACCESS_NETWORK_STATE permission, whose
                // lint warning is suppressed above; the result is null when no network is active.
                ConnectivityManager cm =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm.getActiveNetworkInfo();
    }

    /**
     * 获取网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);

        // No active network, or one that is not connected, is reported as UNKNOWN rather than as a
        // separate state.
        if (info == null || !info.isConnected())
            return NetworkType.UNKNOWN;
        int type = info.getType();
        int subType = info.getSubtype();
        // Ethernet is grouped with Wi-Fi, so a wired connection also makes isWifi true.
        if (type == ConnectivityManager.TYPE_WIFI
                        || type == ConnectivityManager.TYPE_ETHERNET)
            return NetworkType.WIFI;
        else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile connections are told apart by subtype, and any subtype not listed here falls
            // back to UNKNOWN.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return NetworkType.UNKNOWN;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return NetworkType.MOBILE_GPRS;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return NetworkType.MOBILE_EDGE;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return NetworkType.MOBILE_CDMA;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NetworkType.MOBILE_1xRTT;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.MOBILE_IDEN;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return NetworkType.MOBILE_UMTS;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return NetworkType.MOBILE_EVDO_0;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return NetworkType.MOBILE_EVDO_A;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return NetworkType.MOBILE_HSDPA;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return NetworkType.MOBILE_HSUPA;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return NetworkType.MOBILE_HSPA;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return NetworkType.MOBILE_EVDO_B;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return NetworkType.MOBILE_EHRPD;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.MOBILE_HSPAP;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_LTE;
                default:
                    return NetworkType.UNKNOWN;
            }
        } else {
            return NetworkType.UNKNOWN;
        }
    }

    /**
     * 获取网络类型字符串(2g,3g,4g,wifi等)
     * 当前网络类型 2g:'2g' 3g:'3g' 4g:'4g' wifi : 'wifi'
     */
    public static String getNetworkTypeStr(Context context) {
        try {
            // Wi-Fi is checked first, so the generation lookup only runs for other connections.
            if (isWifi(context)) {
                return "wifi";
            } else {
                NetworkInfo info = getActiveNetworkInfo(context);
                if (info != null) {
                    // The subtype is read whatever the connection type or state; for example,
                    // HSPAP maps to 2 and yields '3g'.
                    int networkClass = toGeneration(info.getSubtype());
                    if (networkClass == 1) { // 2g
                        return "2g";
                    } else if (networkClass == 2) { // 3g
                        return "3g";
                    } else if (networkClass == 3) { // 4g
                        return "4g";
                    }
                }
            }
        } catch (Exception e) {
            AdLogger.error("AdKleinSDK", "getNetworkTypeStr throw exception = " + e.getMessage());
        }
        // Reached when there is no network info, when the generation is unknown, or when any
        // exception occurs. A null context, for instance, makes isWifi return false, then fails
        // inside getActiveNetworkInfo and lands here.
        return "";
    }


    /**
     * Maps a TelephonyManager subtype to a generation number: 1 for the 2G types, 2 for the 3G
     * types, 3 for LTE, and 0 for anything else.
     */
    public static int toGeneration( int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT://1xrtt
            case TelephonyManager.NETWORK_TYPE_CDMA://cdma
            case TelephonyManager.NETWORK_TYPE_EDGE://edge
            case TelephonyManager.NETWORK_TYPE_GPRS: //gprs
            case TelephonyManager.NETWORK_TYPE_IDEN: //iden
                return 1;
            case TelephonyManager.NETWORK_TYPE_EHRPD://ehrpd
            case TelephonyManager.NETWORK_TYPE_EVDO_0://evdo_0
            case TelephonyManager.NETWORK_TYPE_EVDO_A://evdo_a
            case TelephonyManager.NETWORK_TYPE_EVDO_B://evdo_b
            case TelephonyManager.NETWORK_TYPE_HSDPA://hsdpa
            case TelephonyManager.NETWORK_TYPE_HSPA://hspa
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA://hsupa
            case TelephonyManager.NETWORK_TYPE_UMTS: //umts
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE://4g
                return 3;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return 0;
        }
    }

    /**
     * 当前网络类型是否是 wifi
     */

    public static boolean isWifi(Context context) {
        // A null context is answered with false before any system service is looked up.
        if (context == null) {
            return false;
        }
        // Goes through getNetworkType, so Wi-Fi that is present but not connected yields false.
        NetworkType networkType = getNetworkType(context);
        return NetworkType.WIFI.equals(networkType);
    }
}
