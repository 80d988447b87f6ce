/*
 * Wraps a full-screen reward video ad behind a builder and a three-step sequence. The builder
 * fills placeId, size and the caller's listener. load only stores play options, show builds the
 * full-screen ad and starts loading it, and play displays it. The full-screen ad's callbacks are
 * forwarded one-to-one onto MobiusRewardVideoListener, with a completed video also reported as a
 * reward.
 */
package unnamed;

import android.app.Activity;

/**
 * The mobius reward video: load(options) keeps the play options, show(activity) requests the ad,
 * play() opens the full-screen video. A completed video earns the reward.
 */
public class MobiusAd {
    public Activity activity;
    public int width;
    public int height;
    public String placeId;
    /**
     * Called without null checks from every forwarded callback, so the builder must set it before
     * show.
     */
    public MobiusRewardVideoListener listener;
    /**
     * Whatever load last stored; null if load was never called before show.
     */
    public VideoPlayOptions options;
    /**
     * Replaced on every show call, so play always targets the most recently requested ad.
     */
    public MobiusFullscreenAd fullscreenAd;

    public void load(VideoPlayOptions options) {
        this.options = options;
    }

    public void show(Activity activity) {
        // The activity passed here, not the one set on the builder, becomes the ad's context and
        // the one loadAds uses.
        fullscreenAd = new MobiusFullscreenAd.Builder().setContext(activity).setSlotId(placeId)
                .setWidth(width).setHeight(height).setListener(new FullscreenAdListener() {
                    @Override
                    public void onAdLoaded() {
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The SDK's onError goes to onAdError, while its onAdError goes to the
                        // BaseAdListener's onAdFailed, so callers see the two failure kinds on
                        // different methods.
                        listener.onAdError(code, msg);
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        listener.onAdFailed(code, msg);
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        // onVideoComplete always fires before onReward, so a listener can rely on
                        // the completion already being recorded when the reward arrives.
                        listener.onVideoComplete();
                        listener.onReward();
                    }
                }).build();
        fullscreenAd.setPlayConfig(options);
        fullscreenAd.loadAds(activity);
    }

    public void play() {
        // Does nothing until show has created the ad; calling play right after show may run before
        // onAdLoaded.
        if (fullscreenAd != null) {
            fullscreenAd.show();
        }
    }

    /**
     * Fills one MobiusAd instance directly, so each setter call changes the same object that build
     * returns.
     */
    public static class Builder {
        public MobiusAd ad = new MobiusAd();

        public Builder setActivity(Activity activity) {
            ad.activity = activity;
            return this;
        }

        public Builder setWidth(int width) {
            ad.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            ad.height = height;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            ad.placeId = placeId;
            return this;
        }

        public Builder setListener(MobiusRewardVideoListener listener) {
            ad.listener = listener;
            return this;
        }

        public MobiusAd build() {
            return ad;
        }
    }
}
