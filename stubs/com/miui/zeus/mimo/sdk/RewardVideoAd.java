// Stand-in for the Xiaomi Mimo ad SDK: a reward video that loads a placeholder for any tag id (an
// empty id gets onAdLoadFailed) and shows it over the activity: present, video start, click (when
// clicked), then after the video time complete, reward and dismissed.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RewardVideoAd {
    public static final long VIDEO_MS = 3000;

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }

    private String tagId;

    public void loadAd(String tagId, RewardVideoLoadListener listener) {
        this.tagId = tagId;
        MimoSdk.MAIN.post(() -> {
            if (tagId == null || tagId.isEmpty()) {
                listener.onAdLoadFailed(-300, "tagId is empty");
                return;
            }
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        });
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final View ad = MimoSdk.placeholder(activity, "Mimo reward video " + tagId, Color.rgb(250, 100, 0));
        ad.setOnClickListener(v -> listener.onAdClick());
        root.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        listener.onVideoStart();
        MimoSdk.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onReward();
            root.removeView(ad);
            listener.onAdDismissed();
        }, VIDEO_MS);
    }

    /**
     * Only clears the tag id, while the real SDK's recycle releases the ad's resources.
     */
    public void recycle() {
        tagId = null;
    }
}
