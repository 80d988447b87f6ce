/*
 * Android logging wrapper that does nothing unless enabled. tagOf picks a tag, joinArgs joins the
 * arguments with ':' after each one, and long messages go to printChunk in 200-character pieces.
 * Levels 0, 1 and 2 map to error, warn and verbose; any other level logs as debug.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public final class LogHelper {

    /**
     * Starts off, so nothing is logged until setEnabled(true).
     */
    public static boolean enabled = false;

    private static final int CHUNK_SIZE = 200;

    public static void verbose(Object tag, Object... params) {
        logWithLevel(2, tag, params);
    }

    public static void error(Object tag, Object... params) {
        logWithLevel(0, tag, params);
    }

    public static void warn(Object tag, Object... params) {
        logWithLevel(1, tag, params);
    }

    public static void debug(Object tag, Object... params) {
        logWithLevel(3, tag, params);
    }

    /**
     * 抽取公共模块，适配参数
     *
     * @param level 日志等级
     * @param tag   tag 类型为String、View时，直接使用tag的内容，其他取class simpleName作为tag标识
     * @param params 数组类型支持
     */
    public static void logWithLevel(int level, Object tag, Object... params) {
        if (!enabled) {
            return;
        }
        String title = tagOf(tag);

        /**
         * 组装log msg，支持数组类型
         */
        String msg = joinArgs(params);
        int len = msg.length();

        /**
         * 日志字符过长时，分段打印
         */
        if (len < CHUNK_SIZE) {
            // Exactly 200 characters goes to the else branch and prints as a single chunk.
            printChunk(level, title, msg);
        } else {
            // For example, 450 characters gives ceil(2.25), which is 3 chunks: 0–200, 200–400 and
            // 400–450.
            int chunkCount = (int) Math.ceil(len * 1.0f / CHUNK_SIZE * 1.0f);
            for (int i = 0; i < chunkCount; i++) {
                int max = CHUNK_SIZE * (i + 1);
                // Only the last chunk can end early; it is cut at len.
                if (max >= len) {
                    printChunk(level, title, msg.substring(CHUNK_SIZE * i, len));
                } else {
                    printChunk(level, title, msg.substring(CHUNK_SIZE * i, max));
                }
            }
        }

    }

    public static String joinArgs(Object... params) {
        // A null array gives "null"; an empty argument list gives an empty string, which prints
        // one empty line.
        String msg = "null";
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            for (Object p : params
                    ) {
                if (p == null) {
                    p = "null";
                }

                sb.append(p.toString());
                // Every element, including the last, is followed by ':', so ("a", 1) becomes
                // "a:1:".
                sb.append(":");

            }
            msg = sb.toString();
        }
        return msg;
    }

    /**
     * A View with a tag uses that tag's text. A null tag is neither String nor View and throws
     * NullPointerException at getClass.
     */
    public static String tagOf(Object tag) {
        String title;
        if (tag instanceof String) {
            title = tag.toString();
        } else if (tag instanceof View) {
            View view = (View) tag;
            if (view.getTag() != null) {
                title = view.getTag().toString();
            } else {
                title = tag.getClass().getSimpleName();
            }
        } else {
            title = tag.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full class name is used instead.
            if (TextUtils.isEmpty(title)) {
                title = tag.getClass().getName();
            }
        }
        return title;
    }

    public static void printChunk(int level, String title, String msg) {
        if (level == 0) {
            Log.e(title, msg);
        } else if (level == 1) {
            Log.w(title, msg);
        } else if (level == 2) {
            Log.v(title, msg);
        } else {
            // Any level other than 0, 1 or 2, including 3 from debug, logs as debug.
            Log.d(title, msg);
        }
    }

    public static void setEnabled(boolean enabled) {
        LogHelper.enabled = enabled;
    }

    public static boolean isEnabled() {
        return LogHelper.enabled;
    }
}
