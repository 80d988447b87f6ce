package com.rallerel.media.player.libnative;

/**
 * Stand-in for the native helper library: it keeps the log value it is given.
 */
public class ImgoMediaPlayerHelp {
    public static String sLogValue;

    public static void ImgoLogValueSet(String value) {
        sLogValue = value;
    }
}
