/*
 * A mutable static flag that stays true until something sets it false; isMainHostEnabled only
 * reads it.
 */
package unnamed;

/**
 * Whether requests go to the main host of the init config (on by default).
 */
public final class NetworkSwitch {
    public static boolean mainHostEnabled = true;

    public static boolean isMainHostEnabled() {
        return mainHostEnabled;
    }
}
