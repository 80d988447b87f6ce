/*
 * Runs one rewarded-video ad slot. loadAd, on the main thread, starts an AdLoader built with this
 * presenter as its callback. onDataReady then receives the chosen source item, builds a
 * platform-specific BaseRewardVideoAd and loads it. That ad reports ready, show, click, skip,
 * complete and close back through the listener methods here; each one records statistics through
 * AdReporter or SdkReporter and then forwards to the app's VideoAdListener. show works only after
 * onDataReady has set adHandler.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 视频广告代理类，负责处理各广告源不同的逻辑
 */
public class AdPresenter implements AdLoadCallback, AdInteractionListener {

    /**
     * posId and source stay null until onDataReady accepts a source item, and the reports read
     * them from that point on.
     */
    public String posId;

    /**
     * Held weakly, so loadAd and onDataReady check that the activity still exists before using it.
     */
    public WeakReference<Activity> activityRef;
    public VideoAdListener listener;
    public AdLoader adLoader;


    public String slotId;

    public int mode;
    public boolean allowCache;

    /**
     * Stays null when onDataReady rejects the item or the platform has no implementation; show
     * then does nothing.
     */
    public BaseRewardVideoAd adHandler;
    public String adxMediaId;
    public String source;
    public SdkReporter mediaReporter;

    public AdPresenter(Activity activity, String slotId, int mode, boolean allowCache, VideoAdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.mode = mode;
        this.allowCache = allowCache;
        this.listener = listener;
        this.adLoader = new AdLoader(slotId, this, 4);
        this.mediaReporter = new SdkReporter();
        // source is still null here, so the init event is tracked without a source name.
        trackAdEvent(AdEventType.AD_INIT.getLabel(), "创建成功");// 统计
    }

    /**
     * Forwards the error without tracking it, while onError first records a load failure.
     */
    @Override
    public void onAdError(AdErrorCode errorCode) {
        listener.onError(errorCode);
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        trackAdEventWithError(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), errorCode.toString());// 统计
        listener.onError(errorCode);
    }

    @Override
    public void onReady() {
        // 加载成功，发送给服务端，广告加载成功
        AdReporter.reportReady(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId); // 统计
        trackAdEvent(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_SUCCESS.getValue()); // 统计
        listener.onAdLoaded();
    }

    public void loadAd() {
        if (!AppInfoUtils.isMainThread()) {
            // 必须在主线程
            listener.onError(AdErrorCode.ERROR_MAIN_THREAD_ERR);
        } else {
            // 拉取配置
            adLoader.load();
            // The request report needs the screen size, so it is skipped when the activity is
            // already gone.
            if (activityRef.get() != null) {
                mediaReporter.reportRequest(activityRef.get(),slotId,DeviceUtils.getScreenWidth(activityRef.get()),DeviceUtils.getScreenHeight(activityRef.get()));
            }
        }
    }


    // 广告展示
    public void show() {
        if (adHandler != null) {
            trackAdEvent(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_REQUEST.getValue());// 统计
            adHandler.show();
        }
    }


    @Override
    public void onDataReady(AdResult item, AdCallback adCallback) {
        // Failures found here go to adCallback, not to listener, so the loader that supplied the
        // item learns of them.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adCallback.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        AdPlatform platform = AdPlatform.fromName(item.getSourceName());
        if (platform == null) {
            adCallback.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        // source and posId must be set before adxMediaId and the reports below, because those
        // read them.
        this.source = item.getSourceName();
        this.posId = item.getPosId();
        // 媒体在该广告源的appId
        adxMediaId = MediaConfigStore.getAdKey(activityRef.get(), item.getSourceName());

        // Returns null when the platform has no rewarded-video implementation, which is reported
        // the same way as an unknown source name.
        adHandler = BaseRewardVideoAd.create(platform, activityRef.get(),item.getPosId(),mode,allowCache,this, adCallback);
        if (adHandler == null) {
            adCallback.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        // 请求广告
        AdReporter.reportRequest(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId); // 统计
        trackAdEvent(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_REQUEST.getValue());
        // The ad's outcome comes back asynchronously through onReady or onError.
        adHandler.load();
    }

    @Override
    public void onAdShow() {
        mediaReporter.reportShow(activityRef.get()); // 统计
        // 广告展示成功
        AdReporter.reportShow(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId); // 统计
        trackAdEvent(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_SUCCESS.getValue()); // 统计
        listener.onAdShow();
    }

    @Override
    public void onAdClicked() {
        mediaReporter.reportClick(activityRef.get()); // 统计
        // 广告点击
        AdReporter.reportClick(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId); // 统计
        trackAdEvent(AdEventType.AD_CLICK.getLabel(), AdResultState.AD_SUCCESS.getValue()); // 统计
        listener.onAdClicked();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }

    @Override
    public void onSkippedVideo() {
        listener.onSkippedVideo();
    }

    @Override
    public void onAdClose() {
        // 广告关闭
        trackAdEvent(AdEventType.AD_CLOSE.getLabel(), AdResultState.AD_SUCCESS.getValue()); // 统计
        listener.onAdClose();
    }

    /**
     * Forwards to onAdReady, not onAdShow; onAdShow also reports the impression.
     */
    @Override
    public void onAdReady() {
        listener.onAdReady();
    }


    /**
     * The 4 is the same value passed to the AdLoader in the constructor.
     */
    public final void trackAdEvent(String adEventType, String adResultState) {
        AdReporter.track(slotId,source,4,adEventType,adResultState);
    }

    public final void trackAdEventWithError(String adEventType, String adResultState, String errorMsg) {
        AdReporter.trackError(slotId,source,4,adEventType,adResultState,errorMsg);
    }
}
