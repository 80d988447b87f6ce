/*
 * Treats a code as HTTP 4xx when its last three digits fall in 400 to 499.
 */
package com.rallerel.media.player.utils;

public class CodeUtil {

    /**
     * Player source errors carry the HTTP status in the extra (e.g. 300404) or directly (404).
     */
    public static boolean isHttp4XX(int what, int extra) {
        return is4XX(what) || is4XX(extra);
    }

    private static boolean is4XX(int code) {
        // Example: 300404 % 1000 is 404, a match; 500 gives 500, no match.
        int status = code % 1000;
        return status >= 400 && status <= 499;
    }
}
