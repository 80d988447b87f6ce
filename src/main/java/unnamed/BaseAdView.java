/*
 * Holds what every network's banner view needs: the activity held weakly, the position id, the
 * container, and where load results and events go. BannerAd builds one per load, sets
 * slideIntervalTime after construction, then calls loadAd. Later it calls showAd, and destroy
 * before replacing the view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * One banner of one network, shown in container. The load result goes to callback, the display
 * events to listener.
 */
public abstract class BaseAdView {
    /**
     * Weak so the view does not keep a finished activity in memory.
     */
    public WeakReference<Activity> activityRef;
    public String adId;
    public ViewGroup container;
    public ClosableAdListener listener;
    public AdCallback callback;
    /**
     * 广告源序号
     */
    public int adIndex;
    public float viewWidth;
    public float viewHeight;
    /**
     * 轮播间隔(ms)，0为不轮播
     */
    public int slideIntervalTime;

    public BaseAdView(Activity activity, String adId, ViewGroup container, ClosableAdListener listener, AdCallback callback, int adIndex, float viewWidth, float viewHeight) {
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
        this.container = container;
        this.listener = listener;
        this.callback = callback;
        this.adIndex = adIndex;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public abstract void destroy();

    public abstract void loadAd();

    public abstract void showAd();
}
