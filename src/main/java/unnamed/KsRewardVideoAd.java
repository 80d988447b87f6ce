/*
 * Serves a rewarded video through KsAdSDK's full-screen video ad. load requests ads for the
 * numeric placement and keeps the first result. show plays that ad in the held activity, and the
 * SDK's playback events are forwarded to the interaction listener. Load outcomes go to
 * loadListener, and the reward is granted when playback ends.
 */
package unnamed;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * 快手激励视频：以快手全屏视频加载和播放，播放完成即视为完成观看
 */
public class KsRewardVideoAd extends BaseRewardVideoAd implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public KsFullScreenVideoAd videoAd;

    public KsRewardVideoAd(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placeId, adType, muted, listener, loadListener);
    }

    @Override
    public void load() {
        // Checked before the request, so no SDK call is made for a missing or finishing screen.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        // placeId is parsed as a long scene id, so it must be a decimal number.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(Long.parseLong(placeId)).build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.error("AdKleinSDK", "ks rewardvideo load error " + code + " " + msg);
                // The code and message are joined with a space; for example, code 5 with "timeout"
                // gives "5 timeout".
                loadListener.onLoadFailed("ks", level, code + " " + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // A null or empty result counts as no fill rather than as an error.
                if (list == null || list.isEmpty()) {
                    loadListener.onLoadFailed(AdErrorCode.ERROR_NOAD);
                    return;
                }
                videoAd = list.get(0);
                loadListener.onLoaded();
            }
        });
    }

    @Override
    public void show() {
        // Does nothing if the activity is gone, no ad has loaded, or the ad reports itself
        // unusable; no callback follows in that case.
        if (activityRef.get() != null && videoAd != null && videoAd.isAdEnable()) {
            // The listener is set before showing, so the events of this showing come to this
            // object.
            videoAd.setFullScreenVideoAdInteractionListener(this);
            videoAd.showFullScreenVideoAd(activityRef.get(), null);
        }
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onPageDismiss() {
        listener.onAdClose();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        AdLogger.error("AdKleinSDK", "ks rewardvideo video error " + code + " " + extra);
        listener.onAdError(AdErrorCode.ERROR_VIDEO_ERR);
    }

    @Override
    public void onVideoPlayEnd() {
        // Completion is reported before the reward, on every video end.
        listener.onVideoComplete();
        listener.onReward();
    }

    @Override
    public void onVideoPlayStart() {
        listener.onAdShow();
    }

    @Override
    public void onSkippedVideo() {
        listener.onSkippedVideo();
    }
}
