// Stand-in for klein's hw network module: its reward video (see AggrRewardVideoStandIn).
package com.welvovio.adklein.hw.adapter.reward;

import android.app.Activity;

import com.welvovio.adklein.AggrRewardVideoStandIn;

import unnamed.AdCallback;
import unnamed.AdInteractionListener;

public class HwAggrRewardVideo extends AggrRewardVideoStandIn {
    public HwAggrRewardVideo(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super("hw", activity, placeId, adType, muted, listener, loadListener);
    }
}
