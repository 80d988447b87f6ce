// Stand-in for the Kuaishou (KS) ad SDK: a full-screen video shown as a placeholder over the
// activity: play start, click (when clicked), play end after the video time, then page dismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class KsFullScreenVideoAd {
    public static final long VIDEO_MS = 3000;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig is ignored here, while the real SDK reads play options such as screen
     * orientation from it.
     */
    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final View ad = KsAdSDK.placeholder(activity, "KS video " + posId, Color.rgb(160, 30, 160));
        ad.setOnClickListener(v -> listener.onAdClicked());
        root.addView(ad);
        listener.onVideoPlayStart();
        KsAdSDK.MAIN.postDelayed(() -> {
            listener.onVideoPlayEnd();
            root.removeView(ad);
            listener.onPageDismiss();
        }, VIDEO_MS);
    }
}
