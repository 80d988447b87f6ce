package com.rallerel.media.player.helper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the codec capability helper: H.265 switch and the device black lists (empty on
 * this machine).
 */
public class MediaCodecHelp {
    public static boolean sH265Enable = true;
    public static Set<String> sFlushCodecBlackList = new HashSet<>();
    public static Set<String> sCreateCodecBlackList = new HashSet<>();
}
