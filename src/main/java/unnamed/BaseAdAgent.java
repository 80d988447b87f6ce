/*
 * Drives one ad slot from request to display. load asks AdLoader for a source, onDataReady turns
 * the chosen source into a platform-specific BaseAd and starts it, and that ad's events come back
 * through this agent into reporting and the caller's InterstitialAdListener. The agent serves as
 * both the loader's callback and the ad's event listener, keeping slot, source, position and media
 * id in fields so the reports after loading use the same identifiers. Callers go load, wait for
 * onAdLoaded, then show; show does nothing until onDataReady has built an ad instance.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class BaseAdAgent implements AdLoadCallback, InterstitialEventListener
{
    /**
     * 广告版本Id
     */
    public int requestType;

    /**
     * 是否自动播放
     */
    public boolean autoPlay;

    /**
     * 回调监听
     */
    public InterstitialAdListener listener;

    /**
     * 广告位ID
     */
    public String slotId;

    /**
     * 广告数据拉取器
     */
    public AdLoader adLoader;

    /**
     * 媒体侧的请求、展示与点击上报
     */
    public SdkReporter mediaReporter;

    /**
     * 广告源名字，如 ks、gdt
     */
    public String source;

    /**
     * 媒体在该广告源的appId
     */
    public String adxMediaId;

    public String posId;

    /**
     * Held weakly so the agent does not keep the activity alive; each use calls get() again and
     * may see null.
     */
    public WeakReference<Activity> activityRef;

    public BaseAd adInstance;

    public BaseAdAgent(Activity activity, String slotId, int requestType, boolean autoPlay, InterstitialAdListener listener)
    {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.requestType = requestType;
        this.autoPlay = autoPlay;
        this.listener = listener;
        // The loader reports back to this agent; the constant 3 here is the same one passed to
        // AdReporter in logTrack and logError.
        this.adLoader = new AdLoader(slotId, this, 3);
        this.mediaReporter = new SdkReporter();
        logTrack(AdEventType.AD_INIT.getLabel(), "\u521b\u5efa\u6210\u529f");
    }

    public void load()
    {
        // Off the main thread nothing is requested and the caller only receives
        // ERROR_MAIN_THREAD_ERR.
        if (AppInfoUtils.isMainThread())
        {
            adLoader.load();
            // Screen size comes from the activity, so preparing the media reporter is skipped once
            // the activity is gone.
            if (activityRef.get() != null)
            {
                mediaReporter.reportRequest(activityRef.get(), slotId, DeviceUtils.getScreenWidth(activityRef.get())
                        , DeviceUtils.getScreenHeight(activityRef.get()));
            }
        }
        else
        {
            listener.onError(AdErrorCode.ERROR_MAIN_THREAD_ERR);
        }
    }

    public void show()
    {
        if (adInstance != null)
        {
            // Logs the request state before showing; the success entry is written later in
            // onAdShow.
            logTrack(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_REQUEST.getValue());
            adInstance.showAd();
        }
    }

    public final void logTrack(String label, String valueLog)
    {
        AdReporter.track(slotId, source, 3, label, valueLog);
    }

    public final void logError(String label, String valueLog, String error)
    {
        AdReporter.trackError(slotId, source, 3, label, valueLog, error);
    }

    @Override
    public void onDataReady(AdResult adResult, AdCallback adCallback)
    {
        // A finishing activity is treated like a missing one, since the ad could not be shown on
        // it.
        if (activityRef.get() == null || activityRef.get().isFinishing())
        {
            adCallback.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        AdPlatform platform = AdPlatform.fromName(adResult.getSourceName());
        if (platform == null)
        {
            adCallback.onError(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        // Source fields are set only after the platform is recognised. Earlier failures are
        // reported with the previous source.
        source = adResult.getSourceName();
        posId = adResult.getPosId();
        adxMediaId = MediaConfigStore.getAdKey(activityRef.get(), source);
        // The factory can return null for a recognised platform, handled just below with the same
        // unsupported-source error.
        adInstance = BaseAd.create(platform, activityRef.get(), adResult.getPosId(), requestType, autoPlay, this, adCallback);
        if (adInstance == null)
        {
            adCallback.onError(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
        }
        else
        {
            // The request is reported before loadAd, so it is counted even if loading then fails.
            AdReporter.reportRequest(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId);
            logTrack(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_REQUEST.getValue());
            adInstance.loadAd();
        }
    }

    @Override
    public void onReady()
    {
        // Uses the source, position and media id set in onDataReady, then tells the caller the ad
        // can be shown.
        AdReporter.reportReady(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId);
        logTrack(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdLoaded();
    }

    @Override
    public void onError(AdErrorCode error)
    {
        // Logged with the current source, which is null if no source has been chosen yet.
        logError(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), error.toString());
        listener.onError(error);
    }

    @Override
    public void onAdClicked()
    {
        // activityRef may already be empty here, and mediaReporter receives whatever get() returns.
        mediaReporter.reportClick(activityRef.get());
        AdReporter.reportClick(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId);
        logTrack(AdEventType.AD_CLICK.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdClicked();
    }

    @Override
    public void onAdShow()
    {
        mediaReporter.reportShow(activityRef.get());
        AdReporter.reportShow(slotId, source, adLoader.getAdSourceId(), adxMediaId, posId);
        logTrack(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdShow();
    }

    @Override
    public void onAdClose()
    {
        logTrack(AdEventType.AD_CLOSE.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdClose();
    }

    @Override
    public void onVideoComplete()
    {
        listener.onVideoComplete();
    }

    @Override
    public void onSkippedVideo()
    {
        listener.onSkippedVideo();
    }

    @Override
    public void reportError(AdErrorCode error)
    {
        // Unlike onError, this forwards the error without writing a load-failure log entry.
        listener.onError(error);
    }
}
