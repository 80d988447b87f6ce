package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * <p>Screen utility functions.</p>
 *
 */
public final class ScreenUtils {

    public static int cachedWidth = -1;
    public static int cachedHeight = -1;



    /**
     * Determines whether the screen is on (i.e. not in idle or off mode).
     *
     */
    public static boolean isScreenOn2() {
        PowerManager pManager;
        boolean result = false;
        try {
            // Depends on UserAgentManager.context being set; any failure, including an unset
            // context, reports the screen as off.
            pManager = (PowerManager) UserAgentManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            result = pManager.isScreenOn();
        } catch (Exception e) {
            e.toString();
        }

        return result;
    }

}
