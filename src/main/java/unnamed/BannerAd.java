/*
 * Runs one banner slot. load asks the AdLoader for the slot's configuration, and the loader
 * answers through onDataReady with the chosen network and position id. A view for that network is
 * then built, reported and loaded into the container. That view sends its events back through the
 * ClosableAdListener and load callbacks here. Each event is recorded with AdReporter and passed on
 * to the caller's BannerAdListener. show and destroy act only on the latest view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 横幅广告：按klein广告位配置选择广告源，在container中展示并按间隔轮播
 */
public class BannerAd implements AdLoadCallback, ClosableAdListener {
    /**
     * Ad type code sent to the loader and with every report from this class.
     */
    public static final int AD_TYPE = 1;

    /**
     * Weak, so a pending load does not keep a closed activity in memory; it is checked again in
     * onDataReady.
     */
    public WeakReference<Activity> activityRef;
    public String placeId;
    public ViewGroup container;
    public BannerAdListener listener;
    public float width;
    public float height;
    /**
     * 轮播间隔(秒)
     */
    public int refreshInterval;
    public AdLoader loader;
    public BaseAdView adView;
    public String sourceName;

    public BannerAd(Activity activity, String placeId, ViewGroup container, BannerAdListener listener, float width, float height) {
        this.activityRef = new WeakReference<>(activity);
        this.placeId = placeId;
        this.container = container;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.loader = new AdLoader(placeId, this, AD_TYPE);
        AdReporter.track(placeId, null, AD_TYPE, AdEventType.AD_INIT.getLabel(), "创建成功");
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void load() {
        // Fails at once, before any request, when there is nowhere to show the banner.
        if (container == null) {
            listener.onError(AdErrorCode.ERROR_AD_CONTAINER_NULL);
            return;
        }
        loader.load();
    }

    public void show() {
        // Before a load has produced a view, show does nothing.
        if (adView != null) {
            AdReporter.track(placeId, sourceName, AD_TYPE, AdEventType.AD_SHOW.getLabel(), AdResultState.AD_REQUEST.getValue());
            adView.showAd();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onDataReady(AdResult adResult, AdCallback callback) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            // The activity may have finished while the configuration was loading. This load is
            // reported as failed instead of building a view on a dead activity.
            callback.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        AdPlatform platform = AdPlatform.fromName(adResult.getSourceName());
        sourceName = adResult.getSourceName();
        // Seconds to milliseconds, e.g. 30 becomes 30000; 0 means no rotation.
        int refreshMillis = refreshInterval * 1000;
        BaseAdView view = null;
        if (platform == AdPlatform.GDT) {
            view = new GdtBannerAd(activity, adResult.getPosId(), container, this, callback, refreshMillis, width, height);
        } else if (platform == AdPlatform.CSJ) {
            view = new TtBannerAd(activity, adResult.getPosId(), container, this, callback, 0, width, height);
        } else if (platform == AdPlatform.MIMO) {
            view = new MimoBannerAd(activity, adResult.getPosId(), container, this, callback, 0, width, height);
        }
        // Any network other than GDT, CSJ or MIMO ends here with no view built.
        if (view == null) {
            callback.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        // The old view is destroyed only after the new one exists, so an unsupported source leaves
        // the shown banner in place.
        destroy();
        adView = view;
        // Set on every view after it is built, whatever its constructor was given.
        adView.slideIntervalTime = refreshMillis;
        // The request is reported before the network load starts, with the loader's current source
        // id and the app key stored for that network.
        AdReporter.reportRequest(placeId, sourceName, loader.getAdSourceId(), MediaConfigStore.getAdKey(activity, sourceName), adResult.getPosId());
        adView.loadAd();
    }

    @Override
    public void onReady() {
        AdReporter.reportReady(placeId, sourceName, loader.getAdSourceId(), null, null);
        listener.onAdLoaded();
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        // Every failure is tracked under the load label, whatever stage it came from.
        AdReporter.trackError(placeId, sourceName, AD_TYPE, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), errorCode.toString());
        listener.onError(errorCode);
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportClick(placeId, sourceName, loader.getAdSourceId(), null, null);
        listener.onAdClicked();
    }

    @Override
    public void onAdShow() {
        AdReporter.reportShow(placeId, sourceName, loader.getAdSourceId(), null, null);
        listener.onAdShow();
    }

    @Override
    public void onAdClose() {
        AdReporter.track(placeId, sourceName, AD_TYPE, AdEventType.AD_CLOSE.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdClosed();
    }
}
