/*
 * Wraps android.util.Log behind one global switch, sEnabled, which every call checks; when it is
 * false, nothing is formatted or printed. Each level passes its message through format before
 * logging it.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Player log. A message with arguments is a format string; without them it is printed as it is.
 */
public class Logger {
    public static boolean sEnabled = true;

    /**
     * Never throws. Null gives "", no arguments return fmt untouched, and a bad format falls back
     * to fmt; for example, format("%d%%", 5) gives "5%".
     */
    public static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(Locale.US, fmt, args);
        } catch (Exception e) {
            return fmt;
        }
    }

    public static void verbose(String tag, String fmt, Object... args) {
        if (sEnabled) {
            Log.v(tag, format(fmt, args));
        }
    }

    public static void debug(String tag, String fmt, Object... args) {
        if (sEnabled) {
            Log.d(tag, format(fmt, args));
        }
    }

    public static void info(String tag, String fmt, Object... args) {
        if (sEnabled) {
            Log.i(tag, format(fmt, args));
        }
    }

    public static void infoFormat(String tag, String fmt, Object... args) {
        info(tag, fmt, args);
    }

    public static void warn(String tag, String fmt, Object... args) {
        if (sEnabled) {
            Log.w(tag, format(fmt, args));
        }
    }

    public static void error(String tag, String fmt, Object... args) {
        if (sEnabled) {
            Log.e(tag, format(fmt, args));
        }
    }

    /**
     * Passes no arguments, so msg is printed verbatim even if it contains % signs.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(Throwable e) {
        if (sEnabled && e != null) {
            // Logs the exception's toString together with its stack trace under the tag "Logger".
            Log.d("Logger", e.toString(), e);
        }
    }
}
