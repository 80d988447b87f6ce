package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

/**
 * <p>Screen utility functions.</p>
 *
 */
public final class ScreenUtils {

    public static int cachedWidth = -1;
    public static int cachedHeight = -1;

    public Activity activity;

    public ScreenUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The screen's "width" or "height" in pixels, measured once and cached.
     */
    public int getSize(String which) {
        if (cachedWidth < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            cachedWidth = metrics.widthPixels;
            cachedHeight = metrics.heightPixels;
        }
        return "width".equals(which) ? cachedWidth : cachedHeight;
    }


    /**
     * Determines whether the screen is on (i.e. not in idle or off mode).
     *
     */
    public static boolean isScreenOn() {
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
