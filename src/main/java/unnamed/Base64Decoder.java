/*
 * Decodes Base64 text with Android's DEFAULT flags; bad input throws IllegalArgumentException.
 */
package unnamed;

import android.util.Base64;

/**
 * Standard Base64 (RFC 2045 alphabet, '=' padding).
 */
public final class Base64Decoder {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
