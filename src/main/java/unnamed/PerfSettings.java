/*
 * A plain holder: enabled is false and perfConfig is null until they are set.
 */
package unnamed;

/**
 * Whether the perf feature is on, and its config from the server.
 */
public class PerfSettings {
    public boolean enabled;
    public PerfConfig perfConfig;
}
