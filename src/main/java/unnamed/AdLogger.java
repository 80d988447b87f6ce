/*
 * Logs through android.util.Log under the given tag; debug and info obey the enabled switch, while
 * warn and error always log.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's log. Extra arguments (a Throwable or a detail) are appended to the message.
 */
public class AdLogger {
    /**
     * Public and static, so clearing it silences debug and info for the whole process.
     */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg, Object... extra) {
        if (enabled) {
            Log.d(tag, text(msg, extra));
        }
    }

    public static void info(String tag, String msg, Object... extra) {
        if (enabled) {
            Log.i(tag, text(msg, extra));
        }
    }

    public static void warn(String tag, String msg, Object... extra) {
        Log.w(tag, text(msg, extra));
    }

    public static void error(String tag, String msg, Object... extra) {
        Log.e(tag, text(msg, extra));
    }

    public static String text(String msg, Object[] extra) {
        // For example, text("fail", {"a", 3}) returns "fail [a, 3]"; with no extras the message
        // comes back unchanged.
        return extra == null || extra.length == 0 ? msg : msg + " " + Arrays.toString(extra);
    }
}
