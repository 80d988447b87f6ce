/*
 * Adapts a MobiusAd to the reward video interface, forwarding its callbacks to the load and
 * interaction listeners. The constructor builds the ad sized to the full default display, with
 * this object as its listener. load both loads the ad and calls show with the activity, while show
 * only starts playback through play, so load must run first.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;

public class MobiusRewardVideoAd extends BaseRewardVideoAd implements MobiusRewardVideoListener {
    public MobiusAd ad;


    public MobiusRewardVideoAd(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        super(activity, placeId, adType, muted, listener, loadListener);

        // The display size in pixels, for example 1080 by 1920, becomes the ad's width and height.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        MobiusAd.Builder adBuilder = new MobiusAd.Builder();
        adBuilder.setActivity(activity);
        adBuilder.setWidth(width);
        adBuilder.setHeight(height);
        adBuilder.setPlaceId(placeId);
        adBuilder.setListener(this);
        ad = adBuilder.build();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdLogger.warn("AdKleinSDK", "mobius reward video video error " + code + " " + msg);
        AdReporter.trackError(placeId, AdPlatform.MOBIUS.getCode(), 4, AdEventType.AD_SHOW.getLabel(), AdResultState.AD_FAILED.getValue(), code + " " + msg);
        listener.onAdError(AdErrorCode.ERROR_VIDEO_ERR);
    }

    @Override
    public void onAdError(int code, String msg) {
        AdLogger.warn("AdKleinSDK", "mobius reward video load error " + code + " " + msg);
        AdReporter.trackError(placeId, AdPlatform.MOBIUS.getCode(), 4, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), code + " " + msg);
        loadListener.onLoadFailed(AdErrorCode.ERROR_LOAD_ERR);
    }

    @Override
    public void onAdOpened() {
        listener.onAdShow();
    }

    @Override
    public void load() {
        // A missing or finishing activity fails the load immediately without touching the ad.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        VideoPlayOptions.Builder builder = new VideoPlayOptions.Builder();
        builder.setMuted(muted);
        VideoPlayOptions options = builder.build();
        // Loading uses the muted flag given at construction; show is then called with the activity
        // before the ad is played.
        ad.load(options);
        ad.show(activityRef.get());
    }

    @Override
    public void show() {
        ad.play();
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
    public void onAdLoaded() {
        loadListener.onLoaded();
    }

    @Override
    public void onReward() {
        listener.onReward();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }
}
