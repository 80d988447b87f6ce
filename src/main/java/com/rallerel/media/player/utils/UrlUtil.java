/*
 * Classifies urls by suffix through getPath, which drops query and fragment and lower-cases the
 * rest, so neither case nor query strings change a match. getFileName and getProtocol read the raw
 * string on their own.
 */
package com.rallerel.media.player.utils;

import java.util.Locale;

public class UrlUtil {

    /**
     * The path part of the url: the query and fragment are cut off and the rest lower-cased.
     */
    public static String getPath(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // A '#' before the '?' ends the path there; one after it is already cut off.
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end).toLowerCase(Locale.US);
    }

    /**
     * Example: "http://a/b/x.m3u8?k=1" with ".m3u8" gives true.
     */
    public static boolean isSuffixUrl(String url, String suffix) {
        // getPath lower-cases, so an upper-case suffix never matches.
        return url != null && getPath(url).endsWith(suffix);
    }

    public static boolean isM3u8(String url) {
        // ".m3u8" does not end with ".m3u", so each needs its own check.
        return isSuffixUrl(url, ".m3u8") || isSuffixUrl(url, ".m3u");
    }

    /**
     * A media segment of a playlist: a .ts file.
     */
    public static boolean isSegment(String url) {
        return isSuffixUrl(url, ".ts");
    }

    /**
     * file: urls and absolute paths.
     */
    public static boolean isLocal(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file:"));
    }

    /**
     * The last path segment without query. Example: "http://a/b/seg9.ts?k=1" gives "seg9.ts".
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        // With no '/' the whole string comes back; a trailing '/' gives ""; a '#' fragment stays
        // in.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The scheme in lower case, "http" for an http url; "" when there is none.
     */
    public static String getProtocol(String url) {
        if (url == null) {
            return "";
        }
        int i = url.indexOf("://");
        // i > 0 also rejects a url that begins with "://".
        return i > 0 ? url.substring(0, i).toLowerCase(Locale.US) : "";
    }
}
