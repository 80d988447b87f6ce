/*
 * Mutable static switches read across the player code: by default not embedded, with reports sent
 * over HTTP.
 */
package unnamed;

/**
 * Process-wide player switches.
 */
public class PlayerFlags {
    /**
     * True when the player is embedded in a host layout: the view takes no focus.
     */
    public static boolean sEmbedded = false;

    /**
     * Where playback reports go: HTTP by default, or a (local) broadcast.
     */
    public static ReportMode reportMode = ReportMode.HTTP;

    /**
     * Three report destinations; HTTP stays in use unless something reassigns reportMode.
     */
    public enum ReportMode {
        HTTP, LOCAL_BROADCAST, BROADCAST
    }
}
