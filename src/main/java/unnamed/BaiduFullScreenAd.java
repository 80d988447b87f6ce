/*
 * Connects a Baidu full-screen loader to the shared BaseAd contract. The constructor creates the
 * loader with this object as its listener. loadAd and showAd are forwarded to the loader. Load
 * results go to adCallback, while show, click, video-complete and close events go to
 * interactionListener.
 */
package unnamed;

import android.app.Activity;

public class BaiduFullScreenAd extends BaseAd implements BaiduFullScreenLoader.BaiduFullScreenListener {
    public BaiduFullScreenLoader baiduAd;

    public BaiduFullScreenAd(Activity activity, String posId, int requestType, boolean autoPlay, InterstitialEventListener interactionListener, AdCallback adCallback) {
        super(activity, posId, requestType, autoPlay, interactionListener, adCallback);
        this.baiduAd = new BaiduFullScreenLoader(activity, posId, this, false);
    }

    @Override
    public void onAdFailed(String reason) {
        AdLogger.error("AdKleinSDK", "bd fullscreen load error " + reason);
        // The failure report carries the source tag "bd", this ad's adIndex and the raw reason.
        this.adCallback.onLoadFailed("bd", this.adIndex, reason);
    }

    @Override
    public void onAdLoaded() {
        this.adCallback.onLoaded();
    }

    @Override
    public void onAdShow() {
        this.interactionListener.onAdShow();
    }

    @Override
    public void onAdClick() {
        this.interactionListener.onAdClicked();
    }

    @Override
    public void onVideoComplete() {
        this.interactionListener.onVideoComplete();
    }

    @Override
    public void onAdClose() {
        this.interactionListener.onAdClose();
    }

    @Override
    public void loadAd() {
        // Covers both an Activity that has been garbage-collected and one that is finishing; in
        // either case no request is made.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            this.adCallback.onError(AdErrorCode.ERROR_NOACTIVITY);
        } else {
            this.baiduAd.load();
        }
    }

    @Override
    public void showAd() {
        // No activity or load-state check is made here before the show call.
        this.baiduAd.show();
    }

}
