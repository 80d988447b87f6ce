/*
 * Requests and shows a splash ad on top of the renderer base. loadSplash posts a timeout and
 * starts one request; the flag answered lets only the first of load result, load error or timeout
 * reach the listener. showSplash hands the stored ad to the base class's show, and once the image
 * or video appears renderView adds the skip button and starts a one-second countdown. The flag
 * closed ends the countdown either when time runs out or when the user skips, whichever comes
 * first.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The mobius splash: loadSplash requests one ad for the slot (answer within 5 s, else a timeout),
 * showSplash renders it in the container with a skip button and a 5 s countdown, then closes.
 */
public class MobiusSplashView extends MobiusAdRenderer {
    /**
     * Used both as the load timeout and as the countdown's start value.
     */
    public static final long SHOW_MILLIS = 5000;
    public String slotId;
    public int width;
    public int height;
    public View skipView;
    public boolean portrait;
    public MobiusSplashListener splashListener;
    public ExtractResult ad;
    /**
     * Shared by the timeout runnable and both load callbacks, all on the main thread, so after the
     * first answer the others are ignored.
     */
    public boolean answered;
    /**
     * Set by the skip click or by the countdown reaching zero; once set, neither callback fires
     * again.
     */
    public boolean closed;
    public long remaining = SHOW_MILLIS;

    public MobiusSplashView(Activity activity, ViewGroup container, final MobiusSplashListener splashListener) {
        // Passes false as isVideo, so the image path binds clicks, and maps the renderer's click,
        // show and error onto onAdClicked, onShow and onRenderError.
        super(false, activity, container, new MobiusAdListener() {
            @Override
            public void onAdClicked() {
                splashListener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                splashListener.onShow();
            }

            @Override
            public void onAdError(int code, String msg) {
                splashListener.onRenderError(code, msg);
            }
        });
        this.splashListener = splashListener;
    }

    public Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!answered) {
                answered = true;
                splashListener.onTimeout();
            }
        }
    };

    /**
     * Trace: remaining starts at 5000 and shows "5", then 4, 3, 2 and 1 a second apart; on the
     * sixth run remaining is 0, so onClose fires about five seconds after the first tick.
     */
    public Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (closed) {
                return;
            }
            if (remaining <= 0) {
                closed = true;
                splashListener.onClose();
                return;
            }
            splashListener.onCountdown(remaining);
            // A caller-supplied skip view that is not a TextView keeps its own content; only its
            // click is replaced.
            if (skipView instanceof TextView) {
                ((TextView) skipView).setText("跳过 " + remaining / 1000);
            }
            remaining -= 1000;
            MainThreadExecutor.getInstance().postDelayed(this, 1000);
        }
    };

    public void loadSplash(Activity activity) {
        // Builds the request from this view's slot id and size when the loader asks for it, so
        // those values must be set before loadSplash.
        BaseMobiusAd loader = new BaseMobiusAd() {
            @Override
            public AdSpec buildRequest() {
                return AdRequestParamsFactory.createParams(MobiusSplashView.this.slotId, MobiusSplashView.this.width, MobiusSplashView.this.height, 1);
            }
        };
        loader.setResponseListener(new MobiusAdLoadListener() {
            @Override
            public void onLoaded(List<ExtractResult> adList) {
                if (answered) {
                    return;
                }
                answered = true;
                // A null or empty list still counts as the answer and is reported as 1006.
                if (adList == null || adList.isEmpty()) {
                    splashListener.onLoadError(1006, "未请求到广告");
                    return;
                }
                ad = adList.get(0);
                splashListener.onAdLoaded();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!answered) {
                    answered = true;
                    splashListener.onLoadError(errorCode, errorMsg);
                }
            }
        });
        // Posted before loading starts, so even an immediate answer is ordered against the timeout
        // through the answered flag.
        MainThreadExecutor.getInstance().postDelayed(timeout, SHOW_MILLIS);
        loader.loadAds(activity);
    }

    public void showSplash() {
        // showSplash is only useful after onAdLoaded; otherwise it reports 1005, the same code the
        // renderer uses for missing content.
        if (ad == null) {
            splashListener.onRenderError(1005, "广告内容不存在");
            return;
        }
        show(ad);
    }

    /**
     * Called once the ad's image or video shows: adds the skip button and starts the countdown.
     */
    @Override
    public void renderView() {
        // Without a skip view from the builder, a white-on-translucent TextView is created at the
        // top-end with 16 dp margins.
        if (skipView == null) {
            TextView skip = new TextView(getContext());
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(0x80000000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.topMargin = DensityUtils.dp2px(getContext(), 16);
            params.rightMargin = DensityUtils.dp2px(getContext(), 16);
            rootLayout.addView(skip, params);
            skipView = skip;
        }
        // Set on every render, so it replaces any click listener that a supplied skip view already
        // had.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed) {
                    closed = true;
                    splashListener.onAdSkip();
                }
            }
        });
        // The countdown starts only once the media shows, so the five seconds count from display,
        // not from the end of loading.
        MainThreadExecutor.getInstance().post(countdown);
    }

    public static class Builder {
        public Activity activity;
        public int width;
        public int height;
        public Object adData;
        public String slotId;
        public ViewGroup container;
        public MobiusSplashListener listener;
        public View skipView;
        public boolean portrait;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdData(Object adData) {
            this.adData = adData;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setListener(MobiusSplashListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSkipView(View skipView) {
            this.skipView = skipView;
            return this;
        }

        public Builder setPortrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        /**
         * The listener is used unguarded by every callback, so it must be set; adData is kept only
         * on the builder.
         */
        public MobiusSplashView build() {
            MobiusSplashView view = new MobiusSplashView(activity, container, listener);
            view.slotId = slotId;
            view.width = width;
            view.height = height;
            view.skipView = skipView;
            view.portrait = portrait;
            return view;
        }
    }
}
