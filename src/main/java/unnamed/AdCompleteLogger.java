package unnamed;

import android.util.Log;

/**
 * Error callback that only writes a debug log line and changes no state.
 */
public class AdCompleteLogger implements ErrorCallback {

    public AdCompleteLogger(AdConfig3 adConfig3) {
    }

    @Override
    public void onError(ResponseProcessor processor) {
        LogUtil.logWithLevel(Log.DEBUG, AdConfig3.class, "ad(type=1|2|4|5) complete visit");
    }
}
