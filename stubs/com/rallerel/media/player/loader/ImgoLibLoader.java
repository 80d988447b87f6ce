package com.rallerel.media.player.loader;

/**
 * Stand-in for the native library loader. No native library exists here; the Java stand-ins
 * take their place, so the player libraries count as loaded and the data-source library as not.
 */
public class ImgoLibLoader {
    private static final ImgoLibLoader sInstance = new ImgoLibLoader();

    public static ImgoLibLoader getInstance() {
        return sInstance;
    }

    public boolean isAllPlayerLibLoaded() {
        return true;
    }

    public boolean isDsLibLoaded() {
        return false;
    }
}
