package unnamed;

import android.util.Log;

/**
 * Response callback that only writes a debug log line and changes no state.
 */
public class AdCompleteLogger implements AdResponseCallback {

    public AdCompleteLogger(VisitedAd visitedAd) {
    }

    @Override
    public void onResponse(ResponseProcessor processor) {
        LogUtil.logWithLevel(Log.DEBUG, VisitedAd.class, "ad(type=1|2|4|5) complete visit");
    }
}
