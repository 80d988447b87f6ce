/*
 * Passes each message unchanged to LogUtil.debug under the tag the caller gives.
 */
package unnamed;

/** The request logs of the ad and host code; printed through LogUtil (only once it is enabled). */
public final class RequestLogger {

    private RequestLogger() {
    }

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
