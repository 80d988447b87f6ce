/*
 * Hands out one shared instance holding a SharedPreferences file and a single Editor. put only
 * stages values on that editor; nothing is written until it is committed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences. One instance and one editor per application, so that puts made through
 * separate get() calls are all committed by a later editor.commit().
 */
public class SpHelper {
    public static SpHelper instance;

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public synchronized static SpHelper get(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the whole instance, editor included, so values
        // put on the old editor but not yet committed do not carry over.
        if (instance == null || instance.context != app) {
            instance = new SpHelper();
            instance.context = app;
            instance.prefs = app.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
            instance.editor = instance.prefs.edit();
        }
        return instance;
    }

    public void put(String key, String value) {
        editor.putString(key, value);
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
    }
}
