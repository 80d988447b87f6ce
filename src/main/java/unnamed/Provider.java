/*
 * A single method that returns the module's service as an untyped Object, which the caller casts.
 */
package unnamed;

/**
 * A module of the ServiceRegistry: gives its service, or null when none is there.
 */
public interface Provider {
    Object getService();
}
