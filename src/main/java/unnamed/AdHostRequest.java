package unnamed;

/**
 * A request of the ad host: its path below the host.
 */
public interface AdHostRequest {
    String getPath();
}
