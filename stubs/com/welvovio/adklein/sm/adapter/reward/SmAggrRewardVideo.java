// Stand-in for klein's sm network module: its reward video (see AggrRewardVideoStandIn).
package com.welvovio.adklein.sm.adapter.reward;

import android.app.Activity;

import com.welvovio.adklein.AggrRewardVideoStandIn;

import unnamed.AdCallback;
import unnamed.AdInteractionListener;

public class SmAggrRewardVideo extends AggrRewardVideoStandIn {
    public SmAggrRewardVideo(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super("sm", activity, placeId, adType, muted, listener, loadListener);
    }
}
