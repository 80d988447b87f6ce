/*
 * Compares the device's SDK_INT with platform version codes; every check is at-or-above, so a
 * device exactly at that level passes.
 */
package com.rallerel.media.player.helper;

import android.os.Build;

public class BuildHelper {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isApi14_IceCreamSandwichOrLater() {
        return getSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isApi16_JellyBeanOrLater() {
        return getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
