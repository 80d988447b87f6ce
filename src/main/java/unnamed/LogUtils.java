/*
 * Logs messages under the fixed tag "AdManager"; the class cannot be instantiated.
 */
package unnamed;

/** AdManager's log lines; printed through LogUtil (only once it is enabled). */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        LogUtil.debug("AdManager", msg);
    }
}
