// Stand-in for the Xiaomi Mimo ad SDK: a banner that loads a placeholder for any tag id (an empty
// id gets onAdLoadFailed) and shows it in the container: render success, show; click when clicked.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

    private String tagId;
    private View view;

    public void loadAd(String tagId, BannerLoadListener listener) {
        this.tagId = tagId;
        MimoSdk.MAIN.post(() -> {
            if (tagId == null || tagId.isEmpty()) {
                listener.onAdLoadFailed(-300, "tagId is empty");
                return;
            }
            listener.onBannerAdLoadSuccess();
        });
    }

    public void showAd(Activity activity, ViewGroup container, BannerInteractionListener listener) {
        view = MimoSdk.placeholder(activity, "Mimo banner " + tagId, Color.rgb(120, 80, 200));
        view.setOnClickListener(v -> listener.onAdClick());
        container.removeAllViews();
        container.addView(view);
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
