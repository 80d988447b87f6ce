package unnamed;

import android.util.Log;

/**
 * Error callback that only writes a debug log line and changes no state.
 */
public class AdCompleteLogger implements ErrorCallback {

    public AdCompleteLogger(VisitedAd visitedAd) {
    }

    @Override
    public void onError(ResponseProcessor processor) {
        LogUtil.logWithLevel(Log.DEBUG, VisitedAd.class, "ad(type=1|2|4|5) complete visit");
    }
}
