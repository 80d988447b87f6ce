/*
 * Runs one native express placement from request to events. loadAd hands control to an AdLoader,
 * which calls onDataReady with a chosen source. onDataReady builds the matching platform adapter
 * and starts it. Results come back through the other callbacks: loaded items are wrapped as
 * NativeAd objects, and per-view render and close events are matched back to those objects with
 * find. Load failures return to the loader. Every step is reported through AdReporter, and load
 * results and errors reach the listener on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 原生模板广告：按klein广告位配置选择广告源，加载后以NativeAd列表回调
 */
public class KleinNativeExpressAd implements AdLoadCallback, NativeExpressLoadCallback, AdLoadListener {
    public static final int AD_TYPE = 2;

    /**
     * The activity is held weakly so that a pending load does not keep a closed screen alive; it
     * is checked again before each adapter is built.
     */
    public WeakReference<Activity> activityRef;
    public String placeId;
    public NativeAdListener listener;
    public float width;
    public float height;
    public int count;
    public AdLoader loader;
    public NativeExpressAd adapter;
    /**
     * Overwritten on every onDataReady, so tracking always names the most recently chosen source.
     */
    public String sourceName;
    /**
     * Grows with every successful load and is never cleared; items are appended only on the main
     * thread.
     */
    public final List<NativeAd> ads = new ArrayList<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public KleinNativeExpressAd(Activity activity, String placeId, NativeAdListener listener, float width, float height) {
        this.activityRef = new WeakReference<>(activity);
        this.placeId = placeId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.loader = new AdLoader(placeId, this, AD_TYPE);
        // Tracked with a null source because no source has been chosen yet.
        AdReporter.track(placeId, null, AD_TYPE, AdEventType.AD_INIT.getLabel(), "创建成功");
    }

    public void loadAd(int count) {
        // Saved for onDataReady, which copies it into the adapter's position field.
        this.count = count;
        loader.load();
    }

    @Override
    public void onDataReady(AdResult adResult, AdCallback callback) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            // A missing or finishing activity fails this source through the loader's callback
            // instead of building an adapter.
            callback.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        AdPlatform platform = AdPlatform.fromName(adResult.getSourceName());
        sourceName = adResult.getSourceName();
        // Cleared first, so a platform the branches below don't cover leaves it null and fails as
        // unsupported.
        adapter = null;
        if (platform == AdPlatform.GDT) {
            adapter = new GdtExpressNativeAd(activity, adResult.getPosId(), this, this, width, height);
        } else if (platform == AdPlatform.KS) {
            adapter = new KsFeedAdLoader(activity, adResult.getPosId(), this, this, width, height);
        } else if (platform == AdPlatform.MOBIUS) {
            adapter = new MobiusNativeExpressAdapter(activity, adResult.getPosId(), this, this, width, height);
        }
        if (adapter == null) {
            callback.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        adapter.position = count;
        // The request is reported before loading starts, together with the network app id looked
        // up in MediaConfigStore.
        AdReporter.reportRequest(placeId, sourceName, loader.getAdSourceId(), MediaConfigStore.getAdKey(activity, sourceName), adResult.getPosId());
        adapter.load();
    }

    @Override
    public void onReady() {
        AdReporter.track(placeId, sourceName, AD_TYPE, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_SUCCESS.getValue());
    }

    @Override
    public void onError(final AdErrorCode errorCode) {
        // Posted so the tracking and the listener's onError always run on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdReporter.trackError(placeId, sourceName, AD_TYPE, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), errorCode.toString());
                listener.onError(errorCode);
            }
        });
    }

    @Override
    public void onLoadFailed(String source, int ecpm, String msg) {
        // Forwarded unchanged; the loader decides what follows a failed source.
        loader.onLoadFailed(source, ecpm, msg);
    }

    @Override
    public void onAdsLoaded(final List<RecycledViewItem> items) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<NativeAd> loaded = new ArrayList<>();
                for (RecycledViewItem item : items) {
                    loaded.add(new NativeAd(item, listener));
                }
                // Added to ads before the listener runs, so find can resolve these items as soon
                // as they are delivered.
                ads.addAll(loaded);
                loader.onLoaded();
                listener.onAdsLoaded(loaded);
            }
        });
    }

    public NativeAd find(Object tag) {
        for (NativeAd ad : ads) {
            // Matched by reference against each ad's data and view; an unknown tag returns null,
            // and the listener then receives null.
            if (ad.item.getData() == tag || ad.item.getView() == tag) {
                return ad;
            }
        }
        return null;
    }

    /**
     * 模板渲染成功
     */
    @Override
    public void onDataReady(Object tag) {
    }

    @Override
    public void onDataFailed(Object tag, AdErrorCode error) {
        listener.onRenderFail(find(tag), error);
    }

    @Override
    public void onAdClosed(Object tag) {
        listener.onAdClosed(find(tag));
    }

    @Override
    public void onAdShow() {
        // Show and click events reach the listener directly, without being posted to the main
        // thread.
        AdReporter.track(placeId, sourceName, AD_TYPE, AdEventType.AD_SHOW.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdShow();
    }

    @Override
    public void onAdClicked() {
        AdReporter.track(placeId, sourceName, AD_TYPE, AdEventType.AD_CLICK.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdClicked();
    }
}
