// Stand-in for the Pangle (TT/CSJ) ad SDK: a reward video shown as a placeholder over the
// activity: show, click (when clicked), video complete and reward after the video time, then close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    public static final long VIDEO_MS = 3000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int code, String msg);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Lays a text view over the activity's content instead of opening the SDK's player; after
     * VIDEO_MS it always completes, grants one reward and closes, never skipping or failing.
     */
    public void showRewardVideoAd(Activity activity) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final TextView ad = new TextView(activity);
        ad.setText("TT reward video " + codeId);
        ad.setBackgroundColor(Color.rgb(20, 20, 20));
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(v -> listener.onAdVideoBarClick());
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        TTAdSdk.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            root.removeView(ad);
            listener.onAdClose();
        }, VIDEO_MS);
    }
}
