/*
 * Same tag, join and 200-character chunking as LogHelper, but the level is an Android Log priority
 * passed straight to Log.println. Output is gated by its own enabled flag, separate from
 * LogHelper's.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public final class LogUtil {

    /**
     * Defaults to false, so nothing logs until a caller sets it.
     */
    public static boolean enabled;

    public static void verbose(Object label, Object... params){
        LogUtil.logWithLevel(Log.VERBOSE, label, params);
    }

    public static void info(Object label, Object... params){
        // Uses VERBOSE, the same priority as verbose().
        LogUtil.logWithLevel(Log.VERBOSE, label, params);
    }

    public static void debug(Object label, Object... params){
        LogUtil.logWithLevel(Log.DEBUG, label, params);
    }

    public static void logWithLevel(int level, Object label, Object... params) {
        if (!enabled) {
            return;
        }

        String title = "null";
        if (label instanceof String) {
            title = label.toString();
        } else if (label instanceof View) {
            View view = (View) label;
            if (view.getTag() != null) {
                title = view.getTag().toString();
            } else {
                title = label.getClass().getSimpleName();
            }
        } else {
            // A null label is not String or View and throws NullPointerException here.
            title = label.getClass().getSimpleName();
            if (TextUtils.isEmpty(title)) {
                title = label.getClass().getName();
            }
        }

        // A null params array logs "null"; each element is followed by ':'.
        String logContent = "null";
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            for (Object p : params
                    ) {
                if (p == null) {
                    p = "null";
                }

                sb.append(p.toString());
                sb.append(":");

            }
            logContent = sb.toString();
        }

        int len = logContent.length();
        int maxLen = 200;
        if (len < maxLen) {
            printChunk(level, title, logContent);
        } else {
            // For example, 450 characters gives 3 chunks of 200, 200 and 50.
            int chunkCount = (int) Math.ceil(len * 1.0F / maxLen * 1.0F);
            for (int i = 0; i < chunkCount; i++) {
                int max = maxLen * (i + 1);
                if (max >= len) {
                    printChunk(level, title, logContent.substring(maxLen * i, len));
                } else {
                    printChunk(level, title, logContent.substring(maxLen * i, max));
                }
            }
        }

    }

    public static void printChunk(int level, String title, String chunk) {
        // level must be a Log priority such as Log.DEBUG; it is not remapped.
        Log.println(level, title, chunk);
    }
}
