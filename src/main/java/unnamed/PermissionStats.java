/*
 * A static counter that each getContent() call raises by one.
 */
package unnamed;

/** Counts the permission grants reported so far. */
public class PermissionStats {

    public static int granted;

    public static synchronized String getContent() {
        // Synchronized so that concurrent calls do not lose increments; the third call returns
        // "granted=3".
        granted++;
        return "granted=" + granted;
    }
}
