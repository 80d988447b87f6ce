package unnamed;

/**
 * A request of the ad host: its path below the host.
 */
public interface Request3 {
    String getPath();
}
