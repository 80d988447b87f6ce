// Stand-in for klein's network modules (am/sm/hw, which wrap outside ad SDKs): a reward video that
// loads a placeholder for any placement id (an empty id fails the load) and shows it over the
// activity: show, click (when clicked), then after the video time complete, reward and close.
package com.welvovio.adklein;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AdCallback;
import unnamed.AdInteractionListener;
import unnamed.BaseRewardVideoAd;

public abstract class AggrRewardVideoStandIn extends BaseRewardVideoAd {
    public static final long VIDEO_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String network;

    protected AggrRewardVideoStandIn(String network, Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placeId, adType, muted, listener, loadListener);
        this.network = network;
    }

    @Override
    public void load() {
        MAIN.post(() -> {
            if (placeId == null || placeId.isEmpty()) {
                loadListener.onLoadFailed(network, level, "placement id is empty");
            } else {
                loadListener.onLoaded();
            }
        });
    }

    @Override
    public void show() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final TextView view = new TextView(activity);
        view.setText(network + " reward video " + placeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(90, 90, 90));
        view.setOnClickListener(v -> listener.onAdClicked());
        root.addView(view);
        listener.onAdShow();
        MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onReward();
            root.removeView(view);
            listener.onAdClose();
        }, VIDEO_MS);
    }
}
