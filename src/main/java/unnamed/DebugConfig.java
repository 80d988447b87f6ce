/*
 * Holds one mutable global flag, which stays off until some code sets it.
 */
package unnamed;

/**
 * When enabled, AdHttpClient sends its POST bodies encrypted as text/plain.
 */
public final class DebugConfig {
    public static boolean enabled = false;
}
