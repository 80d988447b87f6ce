/*
 * Adapts a full-screen loader to the reward-video contract. load() and show() delegate to the one
 * loader made in the constructor, which reports back through this class; load results go on to
 * loadListener and display events to listener.
 */
package unnamed;

import android.app.Activity;

/**
 * 百度激励视频：以百度全屏视频加载和播放，播放完成即视为完成观看
 */
public class BdRewardVideoAd extends BaseRewardVideoAd implements BaiduFullScreenLoader.BaiduFullScreenListener {
    public BaiduFullScreenLoader loader;

    public BdRewardVideoAd(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placeId, adType, muted, listener, loadListener);
        loader = new BaiduFullScreenLoader(activity, placeId, this, false);
    }

    @Override
    public void load() {
        // A cleared reference or a finishing Activity fails at once, and the loader is never asked
        // to load.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        loader.load();
    }

    @Override
    public void show() {
        loader.show();
    }

    @Override
    public void onAdFailed(String reason) {
        AdLogger.error("AdKleinSDK", "bd rewardvideo load error " + reason);
        // Passes the tag "bd" and the provider's raw reason text, unlike the no-Activity path,
        // which passes an error code.
        loadListener.onLoadFailed("bd", level, reason);
    }

    @Override
    public void onAdLoaded() {
        loadListener.onLoaded();
    }

    @Override
    public void onAdShow() {
        listener.onAdShow();
    }

    @Override
    public void onAdClick() {
        listener.onAdClicked();
    }

    @Override
    public void onVideoComplete() {
        // onReward is raised only here, after onVideoComplete, so a close before the video
        // finishes earns no reward.
        listener.onVideoComplete();
        listener.onReward();
    }

    @Override
    public void onAdClose() {
        listener.onAdClose();
    }
}
