// Stand-in for klein's am network module: its reward video (see AggrRewardVideoStandIn).
package com.welvovio.adklein.am.adapter.reward;

import android.app.Activity;

import com.welvovio.adklein.AggrRewardVideoStandIn;

import unnamed.AdCallback;
import unnamed.AdInteractionListener;

public class AmAggrRewardVideo extends AggrRewardVideoStandIn {
    public AmAggrRewardVideo(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super("am", activity, placeId, adType, muted, listener, loadListener);
    }
}
