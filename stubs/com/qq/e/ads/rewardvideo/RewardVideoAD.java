// Stand-in for the GDT (Tencent ad network) SDK: a reward video that loads a placeholder for any
// placement id (an empty id gets onError), shows it over the activity, and drives show, expose,
// click (when the placeholder is clicked), video complete, reward and close (after the video time).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.Placeholder;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static final long VIDEO_MS = 3000;
    public static final long VALID_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;

    /**
     * volumeOn is ignored here; in GDT it decides whether the video plays with sound.
     */
    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.MAIN.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(4001, "placement id is empty"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final View ad = Placeholder.view(activity, "GDT reward video " + posId, Color.rgb(0, 90, 200));
        ad.setOnClickListener(v -> listener.onADClick());
        root.addView(ad);
        listener.onADShow();
        listener.onADExpose();
        Placeholder.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + expireTimestamp);
            listener.onReward(reward);
            root.removeView(ad);
            listener.onADClose();
        }, VIDEO_MS);
    }
}
