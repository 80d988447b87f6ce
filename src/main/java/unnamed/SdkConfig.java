/*
 * One global flag, off by default, read and written statically.
 */
package unnamed;

/**
 * When debug is set, DebugLogFormatter encrypts and decrypts the log text.
 */
public final class SdkConfig {
    public static boolean debug = false;
}
