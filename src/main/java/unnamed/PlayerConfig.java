/*
 * An eagerly created singleton that passes player log lines and caught errors on to Logger.
 */
package unnamed;

/**
 * Settings shared by every plugin player view in the process.
 */
public class PlayerConfig {
    private static final PlayerConfig sInstance = new PlayerConfig();

    public static PlayerConfig getInstance() {
        return sInstance;
    }

    public void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    /**
     * An error a player component caught: logged, not thrown.
     */
    public void reportError(Throwable e) {
        // The error is only handed to Logger.d, so the caller goes on after reporting it.
        Logger.d(e);
    }
}
