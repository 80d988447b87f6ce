/*
 * Every event goes through KleinApiClient.reportEvent with the event name and one extra value: the
 * screen string for request, show and click, and the channel for start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Reports, per ad, the screen it was requested for and its show and click, with source "media".
 */
public class SdkReporter {
    public String slotId;
    public String screen;

    /**
     * Must run before reportShow and reportClick, which send the slotId and screen kept here; if
     * they run first, both are null. For example, a 1080 by 1920 request sends screen as
     * 1080x1920.
     */
    public void reportRequest(Activity activity, String slotId, int width, int height) {
        this.slotId = slotId;
        this.screen = width + "x" + height;
        KleinApiClient.getInstance().reportEvent("media", 0, slotId, null, null, "request", null, screen, null);
    }

    public void reportShow(Activity activity) {
        KleinApiClient.getInstance().reportEvent("media", 0, slotId, null, null, "show", null, screen, null);
    }

    public void reportClick(Activity activity) {
        KleinApiClient.getInstance().reportEvent("media", 0, slotId, null, null, "click", null, screen, null);
    }

    /**
     * 上报SDK启动及渠道
     */
    public static void report(Context context, String channel) {
        KleinApiClient.getInstance().reportEvent("media", 0, null, null, null, "start", null, channel, null);
    }
}
