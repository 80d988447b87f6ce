/*
 * Adapts a reward-video ad to the base ad class. load() requests the ad for placeId and reports
 * success or failure to loadListener, and show() presents it on the held activity with this object
 * as the interaction listener. Interaction callbacks are passed on to listener, and dismissal
 * closes the ad and then recycles it.
 */
package unnamed;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class MimoRewardVideoAd extends BaseRewardVideoAd implements RewardVideoAd.RewardVideoInteractionListener {

    public RewardVideoAd rewardVideoAd = new RewardVideoAd();

    public MimoRewardVideoAd(Activity activity, String slotId, int index, boolean muted, AdInteractionListener adListener, AdCallback loadCallback) {
        super(activity, slotId, index, muted, adListener, loadCallback);
    }

    @Override
    public void load() {
        rewardVideoAd.loadAd(placeId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                loadListener.onLoaded();
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                AdLogger.error("AdKleinSDK", "mimo reward video load error " + code + " " + message);
                // A failure is reported with a source tag, the level, and the code and message
                // joined by a space.
                loadListener.onLoadFailed("mimo", level, code + " " + message);
            }

            @Override
            public void onAdRequestSuccess() {

            }
        });
    }

    @Override
    public void show() {
        // A cleared or finishing activity cannot host the ad, so an error is reported instead of
        // showing.
        if(activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onAdError(AdErrorCode.ERROR_NOACTIVITY);
        }else {
            rewardVideoAd.showAd(activityRef.get(),  this);
        }
    }

    @Override
    public void onAdPresent() {
        listener.onAdShow();
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.error("AdKleinSDK", "mimo reward video render error " + msg);
        listener.onAdError(AdErrorCode.ERROR_VIDEO_ERR);
    }

    @Override
    public void onAdClick() {
        listener.onAdClicked();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }

    @Override
    public void onAdDismissed() {
        listener.onAdClose();
        // Recycling happens after the close notification, so listeners see the close before the ad
        // is released.
        rewardVideoAd.recycle();
    }

    @Override
    public void onPicAdEnd() {

    }

    @Override
    public void onReward() {
        listener.onReward();
    }
}
