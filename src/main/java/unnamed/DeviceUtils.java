/*
 * Reads the screen size and brand, and builds a JSON object of device facts, including the stored
 * udid, for a media config request.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 媒体配置请求的设备信息
     */
    public static JSONObject getDeviceInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Before DeviceIdProvider.init has run, this is null. JSONObject.put with a null value
            // removes the key, so udid is then missing from the output.
            json.put("udid", DeviceIdProvider.getInstance().getUdid());
            json.put("os", "android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("screenWidth", dm.widthPixels);
            json.put("screenHeight", dm.heightPixels);
            json.put("density", dm.density);
            json.put("packageName", context.getPackageName());
        } catch (Exception e) {
            AdLogger.error("AdKleinSDK", "设备信息", e);
        }
        return json;
    }
}
