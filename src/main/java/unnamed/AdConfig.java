package unnamed;

/**
 * Ad switches of this app.
 */
public final class AdConfig {
    /**
     * Remote ads (loaded through the "remote_adserv" module) are off in this app.
     */
    public static final boolean remoteAdEnabled = false;
}
