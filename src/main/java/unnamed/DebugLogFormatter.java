/*
 * Passes messages through AesCipher only when SdkConfig.debug is set: formatForDisplay decrypts
 * and formatForLog encrypts. Null input, or any input when debug is off, comes back unchanged.
 */
package unnamed;

public class DebugLogFormatter {
    public static final boolean DEBUG_ENABLED = SdkConfig.debug;

    public static String formatForDisplay(String message) {
        if (!DEBUG_ENABLED || message == null)
            return message;
        return AesCipher.decrypt(message);
    }

    public static String formatForLog(String message) {
        if (!DEBUG_ENABLED || message == null)
            return message;
        return AesCipher.encrypt(message);
    }
}
