/*
 * Loads a banner ad and reloads it on a timer. Callers build it with Builder or the constructor,
 * then call show, which asks the base class to load ads and schedules refreshRunnable on
 * MobiusEventBus. Results come back through loadListener: onAdLoaded is posted to the main thread,
 * and the first ExtractResult goes to BannerViewController. refreshRunnable calls loadAd with
 * autoRefresh true, which loads and schedules itself again, so refreshes repeat every
 * refreshInterval seconds until destroy removes the runnable. isAutoRefresh stops a refresh-driven
 * load from reporting the "no ad" error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdBanner extends BaseMobiusAd {

    /**
     * Seconds between reloads; 0 turns refresh off. The constructor hands this value to
     * BannerViewController before Builder.build calls setRefreshInterval, so the controller always
     * receives 30.
     */
    public int refreshInterval = 30;

    /**
     * Set by show (false) and loadAd (its argument), and read in onLoaded to decide whether a null
     * result is reported.
     */
    public boolean isAutoRefresh = false;

    /**
     * Weak, so the banner does not keep the Context alive; once it is cleared, get() returns null
     * and loadAd returns without rescheduling.
     */
    public WeakReference<Context> contextRef;

    public MobiusBannerListener adListener;

    public BannerViewController viewController;


    public static class Builder {
        private Context context;
        private ViewGroup container;
        private int height;
        private String adUnitId;
        private int width;
        private int refreshInterval;
        private MobiusBannerListener adListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
            return this;
        }

        public Builder setAdListener(MobiusBannerListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdBanner build() {
            // An unset builder interval is 0, which setRefreshInterval stores and so turns refresh
            // off; a value such as 10 is ignored and leaves the default 30.
            AdBanner banner = new AdBanner(context, container, adListener);
            banner.setSlotId(adUnitId);
            banner.setWidth(width);
            banner.setHeight(height);
            banner.setRefreshInterval(refreshInterval);
            return banner;
        }
    }


    public AdBanner(Context context, ViewGroup container, MobiusBannerListener listener) {
        this.adListener = listener;
        this.contextRef = new WeakReference<>(context);
        // Field initializers run before this body, so loadListener and refreshRunnable already
        // exist here.
        this.setResponseListener(AdBanner.this.loadListener);
        this.viewController = new BannerViewController(context, container, refreshInterval, listener, AdBanner.this.refreshRunnable);
    }

    public MobiusAdLoadListener loadListener = new MobiusAdLoadListener() {
        @Override
        public void onLoaded(final List<ExtractResult> list) {
            // A null list reports error 1006 only for loads not started by a refresh. An empty
            // list, or a null first element, reports nothing.
            if (list == null) { // 未请求到数据
                if (AdBanner.this.adListener != null && !AdBanner.this.isAutoRefresh) {
                    AdBanner.this.adListener.onError(1006, "未请求到广告");
                }
            } else if (list.size() > 0 && list.get(0) != null) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdBanner.this.adListener != null) {
                            AdBanner.this.adListener.onAdLoaded();
                        }
                    }
                });
                // Runs on the thread that delivered the result, not on the main thread; only the
                // first element is shown.
                AdBanner.this.viewController.setAdData(list.get(0)); // 更新展示数据
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            if (AdBanner.this.adListener != null) {
                AdBanner.this.adListener.onError(errorCode, message);
            }
        }
    };

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes true so a refresh that gets no ad stays silent; loadAd also schedules the
            // next run.
            loadAd(contextRef.get(), true);
        }
    };


    @Override
    public AdSpec buildRequest() {
        return AdRequestParamsFactory.createParams(slotId, width, height, 1);
    }

    public void show(Context context) {
        // Only an Activity context can be finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        super.loadAds(context);
        isAutoRefresh = false;
        if (refreshInterval > 0) { // refreshInterval秒之后执行刷新操作
            // Schedules one refresh, in place of one already pending. That refresh calls loadAd,
            // which schedules the next, so the loop runs until destroy removes the runnable.
            MobiusEventBus.getInstance().remove(refreshRunnable);
            // The delay is in milliseconds, for example 30 seconds gives 30000.
            MobiusEventBus.getInstance().postDelayed(refreshRunnable, refreshInterval * 1000);
        }
    }

    /**
     * Same steps as show, except the caller chooses the autoRefresh flag, and it is set before the
     * load starts rather than after.
     */
    public final void loadAd(Context context, boolean autoRefresh) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            // activity is null or is finishing
            return;
        }
        isAutoRefresh = autoRefresh;
        super.loadAds(context);
        if (refreshInterval > 0) {
            // 设置循环刷新
            MobiusEventBus.getInstance().remove(refreshRunnable);
            MobiusEventBus.getInstance().postDelayed(refreshRunnable, refreshInterval * 1000);
        }
    }


    /**
     * 设置刷新间隔,30 - 120, 单位:秒
     */
    public void setRefreshInterval(int refreshInterval) {
        // 0 默认是不刷新
        if (refreshInterval == 0) {
            this.refreshInterval = 0;
        } else if (refreshInterval >= 30 && refreshInterval <= 120) {
            // Values from 1 to 29, values above 120 and negative values are ignored and leave the
            // current interval in place.
            this.refreshInterval = refreshInterval;
        }
    }

    /**
     * Removes the pending refresh first so no reload runs afterwards, then drops the listeners and
     * the view controller and clears the context reference.
     */
    public void destroy() {
        MobiusEventBus.getInstance().remove(refreshRunnable);
        if (viewController != null) {
            viewController = null;
        }

        if (adListener != null) {
            adListener = null;
        }

        if (loadListener != null) {
            loadListener = null;
            setResponseListener(null);
        }

        if (contextRef != null) {
            contextRef.clear();
        }
    }
}
