/*
 * Logs each native library load failure and, when a context is given, stores the message in
 * private preferences keyed by library name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the last native library load failure per library, so it can be read back later.
 */
public class LoadFailureReporter {

    public static void report(Context context, String name, String msg) {
        PlainLog.error("LibLoader", "load " + name + " failed: " + msg);
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("mgtv_lib_load", Context.MODE_PRIVATE);
            // A later failure of the same library overwrites the stored message; apply writes in
            // the background.
            prefs.edit().putString(name, msg).apply();
        }
    }
}
