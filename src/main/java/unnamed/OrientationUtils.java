/*
 * Reads the current screen orientation from the context's resource configuration.
 */
package unnamed;

import android.content.Context;

public class OrientationUtils {
    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        // The field can also hold other Configuration values, such as ORIENTATION_UNDEFINED (0).
        return context.getResources().getConfiguration().orientation;
    }
}
