/*
 * Null-tolerant string helpers: neither throws on null, and trim never returns null.
 */
package com.rallerel.media.player.utils;

public class StringUtil {

    /**
     * null and "" count as empty; blanks do not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * null gives "".
     */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
