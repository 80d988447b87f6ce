// Stand-in for the Kuaishou (KS) ad SDK: one feed ad whose view is a placeholder; it reports show
// once the view is attached and click when clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final long posId;
    private final int number;
    private AdInteractionListener listener;
    private boolean soundEnabled;
    private View view;

    KsFeedAd(long posId, int number) {
        this.posId = posId;
        this.number = number;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = KsAdSDK.placeholder(context, "KS feed " + posId + " #" + number, Color.rgb(230, 60, 60));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /**
     * Only stores the flag, which nothing in this stub reads because the placeholder plays no
     * video; in the real SDK it turns the feed video's sound on or off.
     */
    public void setVideoSoundEnable(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
