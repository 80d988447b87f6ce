/*
 * Wraps a RewardVideoAD object as a reward video ad, forwarding its load, show, click, close,
 * reward and completion callbacks to the load listener and the interaction listener. The SDK
 * object is created in the constructor with this object as its listener. load starts fetching, and
 * show plays the ad only if it has not expired.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAd extends BaseRewardVideoAd implements RewardVideoADListener {

    public RewardVideoAD rewardVideoAd;

    public GdtRewardVideoAd(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placeId, adType, muted, listener, loadListener);
        rewardVideoAd = new RewardVideoAD(activity, placeId, this, muted);
    }

    @Override
    public void load() {
        rewardVideoAd.loadAD();
    }

    @Override
    public void show() {
        // Showing is refused during the last second before the expiry timestamp; for example, an
        // expiry of 60000 ms allows showing only while elapsed realtime is below 59000.
        if (SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000L) {
            rewardVideoAd.showAD();
        } else {
            listener.onAdError(AdErrorCode.ERROR_AD_EXPIRED);
        }
    }

    @Override
    public void onADClick() {
        listener.onAdClicked();
    }

    @Override
    public void onADClose() {
        listener.onAdClose();
    }

    /**
     * Exposure and caching events are ignored; only show, click, close, reward and completion are
     * forwarded.
     */
    @Override
    public void onADExpose() {/*nothing*/
    }

    @Override
    public void onADLoad() {
        loadListener.onLoaded();
    }

    @Override
    public void onADShow() {
        listener.onAdShow();
    }

    @Override
    public void onError(AdError adError) {

        // Errors are sorted by state. With no SDK object, initialization failed. An expiry
        // timestamp of 0 is treated as no ad loaded yet, so the load fails. Otherwise the error
        // goes to the interaction listener as a playback error.
        if (rewardVideoAd == null) {
            AdLogger.warn("AdKleinSDK", "gdt rewardvideo init error " + adError.getErrorCode() + " " + adError.getErrorMsg());
            loadListener.onLoadFailed(AdErrorCode.ERROR_INIT_ERR);
        } else if (rewardVideoAd.getExpireTimestamp() == 0) {
            AdLogger.warn("AdKleinSDK", "gdt rewardvideo load error " + adError.getErrorCode() + " " + adError.getErrorMsg());
            loadListener.onLoadFailed("gdt", level, adError.getErrorCode() + " " + adError.getErrorMsg());
        } else {
            AdLogger.warn("AdKleinSDK", "gdt rewardvideo video error " + adError.getErrorCode() + " " + adError.getErrorMsg());
            listener.onAdError(AdErrorCode.ERROR_VIDEO_ERR);
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        listener.onReward();

    }

    @Override
    public void onVideoCached() {/*nothing*/ }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }

}
