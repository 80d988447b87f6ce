/*
 * Reads a whole asset into memory in 4 KB chunks and decodes it once at the end, so a UTF-8
 * character split across two chunks still decodes correctly.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a file from the app's assets as UTF-8 text. */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream; the loop stops on that and on a zero-length read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers never get
            // null.
            throw new IllegalStateException(e);
        }
    }
}
