/*
 * Constants shared by the player views: the class name the plugin player is built from, and
 * one-character event names.
 */
package unnamed;

/**
 * The plugin player's class name and the event names a PlayerViewBase listens to.
 */
public class PlayerEvents {
    /**
     * Class of the plugin player, built with its (Context) constructor.
     */
    public static String PLAYER_CLASS = "com.rallerel.media.plugin.PlayerViewImpl";

    /**
     * The names run from "j" to "z" and then "A" to "G"; since string comparison is
     * case-sensitive, an upper-case name never equals a lower-case one.
     */
    public static final String EVENT_J = "j";
    public static final String EVENT_K = "k";
    public static final String EVENT_L = "l";
    public static final String EVENT_M = "m";
    public static final String EVENT_N = "n";
    public static final String EVENT_O = "o";
    public static final String EVENT_P = "p";
    public static final String EVENT_Q = "q";
    public static final String EVENT_R = "r";
    public static final String EVENT_S = "s";
    public static final String EVENT_T = "t";
    public static final String EVENT_U = "u";
    public static final String EVENT_V = "v";
    public static final String EVENT_W = "w";
    public static final String EVENT_X = "x";
    public static final String EVENT_Y = "y";
    public static final String EVENT_Z = "z";
    public static final String EVENT_UPPER_A = "A";
    public static final String EVENT_UPPER_B = "B";
    public static final String EVENT_UPPER_C = "C";
    public static final String EVENT_UPPER_D = "D";
    public static final String EVENT_UPPER_E = "E";
    public static final String EVENT_UPPER_F = "F";
    public static final String EVENT_UPPER_G = "G";
}
