/*
 * Static helpers over the config preferences file. Each call looks the file up again by name, and
 * each write is its own edit applied asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store; an absent string is "".
 */
public final class SpUtils {

    public static final String NAME = "config";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Getters take the key first and the context second, while putters take the context first.
     */
    public static String getString(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the value reaches disk, but a read right after it already sees the
        // new value.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as false here and as 0 in getInt.
     */
    public static boolean getBoolean(String key, Context context) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void remove(String key, Context context) {
        sp(context).edit().remove(key).apply();
    }
}
