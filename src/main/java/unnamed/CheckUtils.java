/*
 * Wraps a null check, TextUtils.isEmpty and NetworkUtils.isWifi; isNotEmpty is false for null as
 * well as for an empty string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class CheckUtils {
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifi(context);
    }
}
