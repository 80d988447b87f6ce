/*
 * Loads and shows a rewarded video through the SDK's native loader and relays its events to this
 * adapter's listeners. load() must run first: it checks the activity, builds the slot request and,
 * on success, stores the ad before reporting onLoaded. show() then registers this object as the
 * ad's interaction listener and plays it, and each later SDK callback is forwarded to the
 * AdInteractionListener. Load failures go to the AdCallback, tagged "csj" with the adapter's
 * level.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjRewardVideoAdapter extends BaseRewardVideoAd implements TTRewardVideoAd.RewardAdInteractionListener {
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;

    public CsjRewardVideoAdapter(Activity activity, String placementId, int direction, boolean mute, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placementId, direction, mute, listener, loadListener);
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * These static accessors let the anonymous load listener reach this adapter's fields;
     * getErrorListener and getLoadListener both return the same loadListener.
     */
    public static int getLevel(CsjRewardVideoAdapter adapter) {
        return adapter.level;
    }

    public static AdCallback getErrorListener(CsjRewardVideoAdapter adapter) {
        return adapter.loadListener;
    }

    public static TTRewardVideoAd setRewardVideoAd(CsjRewardVideoAdapter adapter, TTRewardVideoAd rewardVideoAd) {
        adapter.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static AdCallback getLoadListener(CsjRewardVideoAdapter adapter) {
        return adapter.loadListener;
    }

    @Override
    public void load() {
        // A missing or finishing activity reports ERROR_NOACTIVITY and returns without any SDK
        // request.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(placeId)
                .setSupportDeepLink(true)
                .setOrientation(adType);

        // The initializer's mode picks the download type: mode 1 sets 1, and any other mode sets
        // 0.
        if (TTAdInitializer.getInstance().getMode() == 1) {
            builder.setDownloadType(1);
        } else {
            builder.setDownloadType(0);
        }

        adNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.error("AdKleinSDK", "tt rewardvideo load error " + code + " " + msg);
                // The reason passed on joins code and text with a space, e.g. code 40004 with "no
                // fill" gives "40004 no fill".
                getErrorListener(CsjRewardVideoAdapter.this).onLoadFailed("csj", getLevel(CsjRewardVideoAdapter.this), code + " " + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored before onLoaded fires, so show() can be called from that
                // callback.
                setRewardVideoAd(CsjRewardVideoAdapter.this, ttRewardVideoAd);
                getLoadListener(CsjRewardVideoAdapter.this).onLoaded();
            }

            // Cache-ready callbacks are ignored, because onLoaded has already fired from
            // onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    public void show() {
        // Without a live activity or a loaded ad, show() does nothing; the listener is attached
        // before showing so that callbacks raised during playback reach this adapter.
        if (activityRef.get() != null && rewardVideoAd != null) {
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activityRef.get());
        }
    }

    @Override
    public void onAdShow() {
        listener.onAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        listener.onAdClicked();
    }

    @Override
    public void onAdClose() {
        listener.onAdClose();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }

    @Override
    public void onVideoError() {
        listener.onAdError(AdErrorCode.ERROR_VIDEO_ERR);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
        listener.onReward();
    }

    @Override
    public void onSkippedVideo() {
        listener.onSkippedVideo();
    }
}
