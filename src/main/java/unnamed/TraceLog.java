/*
 * Sends a tagged message to PlainLog's debug output unchanged.
 */
package unnamed;

public class TraceLog {

    public static void log(String tag, String msg) {
        PlainLog.debug(tag, msg);
    }
}
