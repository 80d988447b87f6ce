/*
 * Closes any Closeable and swallows the exception, for cleanup paths where a failed close must not
 * escape.
 */
package unnamed;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes and ignores the failure; null does nothing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
