/*
 * Reads a snapshot of the device's memory state from the activity manager system service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoUtil {

    /**
     * null when the activity service is not there.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // A fresh MemoryInfo is filled in place by the activity manager on each call, so callers
        // never share one instance.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
