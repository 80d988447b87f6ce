/*
 * Holds what each network's interstitial or full-screen ad needs: the activity held weakly, the
 * position id, the request settings, and where load results and display events go. create maps a
 * network to its subclass, KS and BD only, and subclasses supply loadAd and showAd.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One interstitial/full-screen ad of one network. The load result goes to adCallback, the display
 * events to interactionListener.
 */
public abstract class BaseAd {
    /**
     * Weak so a pending ad does not keep the activity in memory; subclasses must handle it being
     * cleared.
     */
    public WeakReference<Activity> activityRef;
    public String posId;
    public int requestType;
    public boolean autoPlay;
    public InterstitialEventListener interactionListener;
    public AdCallback adCallback;
    /**
     * 广告源序号
     */
    public int adIndex;

    public BaseAd(Activity activity, String posId, int requestType, boolean autoPlay, InterstitialEventListener interactionListener, AdCallback adCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.requestType = requestType;
        this.autoPlay = autoPlay;
        this.interactionListener = interactionListener;
        this.adCallback = adCallback;
    }

    /**
     * Null for a network that has no interstitial adapter here.
     */
    public static BaseAd create(AdPlatform platform, Activity activity, String posId, int requestType, boolean autoPlay, InterstitialEventListener interactionListener, AdCallback adCallback) {
        // Other platforms, such as GDT or CSJ, fall to the default branch, so callers must check
        // the result before loading.
        switch (platform) {
            case KS:
                return new KsFullScreenAd(activity, posId, requestType, autoPlay, interactionListener, adCallback);
            case BD:
                return new BaiduFullScreenAd(activity, posId, requestType, autoPlay, interactionListener, adCallback);
            default:
                return null;
        }
    }

    public abstract void loadAd();

    public abstract void showAd();
}
