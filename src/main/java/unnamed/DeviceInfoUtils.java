/*
 * Reads device details: screen density, the subscriber id, a numeric operator code taken from the
 * id prefix, and the Wi-Fi MAC address. getMacAddress picks one of three MAC sources by Android
 * API level. On failure each source returns its own fallback, either the fixed string
 * 02:00:00:00:00:00, an empty string or null, as noted at each method. The subscriber id readers
 * first check READ_PHONE_STATE and return a neutral value without it. All methods are static and
 * keep no state.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {


    public static int getDensityDpi(Context context) {
        DisplayMetrics dm  = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * Returns the subscriber id, or an empty string when the permission is missing, the id is null
     * or any exception is thrown, so callers never receive null.
     */
    public static String getImsi(Context ctx) {
        try {
            TelephonyManager manager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String subscriberId = manager.getSubscriberId();
            if (subscriberId != null){
                return subscriberId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the MAC of the current Wi-Fi connection as reported, with its case left unchanged.
     */
    public static  String getWifiMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String macAddress = wm.getConnectionInfo().getMacAddress();
        return macAddress ;
    }

    /**
     * Reads the whole sysfs file, upper-cases it and keeps its first 17 characters, the length of
     * six two-digit hex pairs joined by five colons, which also drops the trailing newline; an
     * IOException yields an empty string.
     */
    public static String getWlanMacFromFile()
    {
        String wlan_mac = "";
        try {
            String filename = "/sys/class/net/wlan0/address";
            String fileContents;
            fileContents = readFileToString(filename);
            wlan_mac = fileContents.toUpperCase().substring(0,17);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wlan_mac;
    }

    /**
     * Returns the first line of the same file without its newline. The fixed string stays when the
     * file cannot be opened or read, an empty file gives null, and the reader is closed in every
     * case.
     */
    public static String readWlanMacFile() {
        String line = "02:00:00:00:00:00";
        String filePath = "/sys/class/net/wlan0/address";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(new File(filePath)));
            line = in.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return line;
    }

    /**
     * Chooses the source by API level: below M (23) the Wi-Fi service, from M up to but not
     * including N (24) the sysfs file, and N or later the network interface list.
     */
    public static String getMacAddress(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMacAddressFromWifi(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return readWlanMacFile();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getMacAddressFromInterfaces();
        }
        return "02:00:00:00:00:00";
    }

    public static String getMacAddressFromWifi(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        String result = null;
        WifiInfo wifiInfo = null;

        // A failing lookup is swallowed and handled like a missing connection, which returns null
        // rather than the fixed string.
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }
        if (wifiInfo == null) {
            return result;
        }
        result = wifiInfo.getMacAddress();
        if(!TextUtils.isEmpty(result)){
            // A fixed locale keeps the upper-casing of the hex letters independent of the device
            // language.
            result = result.toUpperCase(Locale.ENGLISH);
        }
        return result;
    }


    public static String getMacAddressFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared ignoring case, is examined, and the
                // first match decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address gives an empty string, not the fixed
                // string.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // The formatter prints a negative byte as unsigned, so -1 becomes FF; bytes
                    // 0x0A and 0x1B build 0A:1B: before the last colon is cut.
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or listing the interfaces threw.
        return "02:00:00:00:00:00";
    }

    // Operator code from the subscriber id prefix: 1, 3 or 2, else 0
    public static int getOperatorType(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        String subscriberId = getImsi(ctx);

        if (subscriberId == null) {
            return 0;
        }
        // Prefixes are tested in this order; the empty id that getImsi returns on failure matches
        // none of them and gives 0.
        if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
            return 1;
        } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
            return 3;
        } else if (subscriberId.startsWith("46003")) {
            return 2;
        }
        return 0;
    }

    /**
     * Reads the whole file in 1024-character chunks and returns it unchanged, line breaks
     * included; open and read failures propagate as IOException.
     */
    public static String readFileToString(String filePath) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }
}
