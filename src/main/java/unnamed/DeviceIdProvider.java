/*
 * Keeps one process-wide instance that holds an id. On the first call, init reads the id from
 * private preferences or, if none is stored, creates and stores one. Later calls reuse the value
 * held in memory. getUdid returns null until init has run, and save writes a channel into the same
 * preference file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's udid for the klein server: made once and kept in the app's preferences.
 */
public class DeviceIdProvider {
    public static DeviceIdProvider instance;
    public String udid;

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adklein_device", Context.MODE_PRIVATE);
    }

    public synchronized void init(Context context) {
        if (udid != null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        udid = prefs.getString("udid", null);
        if (udid == null) {
            // A random UUID with its dashes removed: 36 characters become 32 hex digits.
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("udid", udid).apply();
        }
    }

    public String getUdid() {
        return udid;
    }

    public void save(Context context, String channel) {
        if (context != null) {
            prefs(context).edit().putString("channel", channel).apply();
        }
    }
}
