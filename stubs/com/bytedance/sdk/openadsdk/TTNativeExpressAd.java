// Stand-in for the Pangle (TT/CSJ) ad SDK: a banner express ad; render() makes its placeholder
// view and reports render success and show; click when clicked; its close mark is the dislike
// choice.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Activity activity;
    private final String codeId;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private int slideIntervalTime;
    private FrameLayout view;

    TTNativeExpressAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    /**
     * The interval is stored but never read, so the placeholder does not rotate like the SDK's
     * carousel.
     */
    public void setSlideIntervalTime(int ms) {
        this.slideIntervalTime = ms;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        view = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("TT banner " + codeId);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.rgb(0, 140, 160));
        view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislike != null) {
                dislike.onSelected(0, "close", false);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        view.setOnClickListener(v -> listener.onAdClicked(v, 2));
        // Reports success at once, with width and height 0, on the caller's thread; the SDK
        // renders asynchronously and gives the rendered size.
        listener.onRenderSuccess(view, 0, 0);
        listener.onAdShow(view, 2);
    }

    public void destroy() {
        view = null;
    }
}
