/*
 * A static holder for the string that names where playback came from.
 */
package unnamed;

/**
 * Where the playback was opened from, as the host sets it; "" when not set.
 */
public class ReferSource {
    public static String sSource = "";

    public static void set(String source) {
        // set(null) stores "", so callers that go through set never store null.
        sSource = source == null ? "" : source;
    }

    public static String get() {
        return sSource;
    }
}
