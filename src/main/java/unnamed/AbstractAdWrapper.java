/*
 * Base of the per-network splash ad adapters. It holds the host Activity weakly, plus the
 * container, slot id, load callback, event listener, display time and optional skip view. create
 * maps an AdPlatform to its concrete adapter and passes posId through as slotId. setMuteMode and
 * setExtra only store values for subclasses, which implement loadAd and showAd.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * One splash ad of one network. The load result goes to callback, the display events to listener.
 */
public abstract class AbstractAdWrapper {
    /**
     * Weak, so a pending ad does not keep a finished Activity alive. get() can therefore return
     * null, and subclasses have to check it.
     */
    public WeakReference<Activity> activityRef;
    public ViewGroup container;
    public String slotId;
    public AdCallback callback;
    public AdEventListener listener;
    /**
     * 广告源序号
     */
    public int adIndex;
    /**
     * 展示时长(ms)
     */
    public int duration;
    /**
     * 跳过按钮，可为空
     */
    public View skipView;
    /**
     * Stays 0, and extra stays null, until the setters below are called.
     */
    public int muteMode;
    public String extra;

    public AbstractAdWrapper(Activity activity, ViewGroup container, String slotId, AdCallback callback, AdEventListener listener, int duration, View skipView) {
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.slotId = slotId;
        this.callback = callback;
        this.listener = listener;
        this.duration = duration;
        this.skipView = skipView;
    }

    /**
     * Null for a network that has no splash adapter here.
     */
    public static AbstractAdWrapper create(AdPlatform platform, Activity activity, ViewGroup container, String posId, AdCallback callback, AdEventListener listener, int duration, View skipView) {
        // A null platform makes the switch throw NullPointerException before any case is tried.
        switch (platform) {
            case KS:
                return new KsSplashAd(activity, container, posId, callback, listener, duration, skipView);
            case BD:
                return new BdSplashAd(activity, container, posId, callback, listener, duration, skipView);
            case MOBIUS:
                return new MobiusSplashAd(activity, container, posId, callback, listener, duration, skipView);
            // Every other AdPlatform constant lands here, so callers must handle a null result.
            default:
                return null;
        }
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public abstract void loadAd();

    public abstract void showAd();
}
