package unnamed;

/**
 * Settings shared by every plugin player view in the process.
 */
public class PlayerConfig {
    private static final PlayerConfig sInstance = new PlayerConfig();

    public static PlayerConfig getInstance() {
        return sInstance;
    }
}
