/*
 * Defines the shared state of one provider's reward-video ad and a factory that picks the provider
 * subclass for a platform. A caller gets an adapter from create(), calls load(), hears the outcome
 * on loadListener, then calls show(), after which display events arrive on listener. Subclasses
 * must check the weakly held Activity before using it, as BdRewardVideoAd.load() does by failing
 * with ERROR_NOACTIVITY.
 */
package unnamed;

import android.app.Activity;

import com.welvovio.adklein.am.adapter.reward.AmAggrRewardVideo;
import com.welvovio.adklein.hw.adapter.reward.HwAggrRewardVideo;
import com.welvovio.adklein.sm.adapter.reward.SmAggrRewardVideo;

import java.lang.ref.WeakReference;

/**
 * Base for one reward-video ad from a single provider. Subclasses implement load() and show() and
 * forward provider events to listener (display events) and loadListener (load results).
 */
public abstract class BaseRewardVideoAd {

    /**
     * Held weakly so a pending ad does not keep its Activity alive; get() may return null once the
     * Activity is collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Provider-side ad unit id; BdRewardVideoAd passes it straight to its loader.
     */
    public String placeId;
    public int adType;
    /**
     * The constructor does not set this, so it stays 0 unless it is assigned elsewhere.
     */
    public int level;
    public boolean muted;
    public AdInteractionListener listener;
    public AdCallback loadListener;


    /**
     * Stores every argument as given, with no null checks. Only the Activity is wrapped; the two
     * listeners are held strongly for the ad's lifetime.
     */
    public BaseRewardVideoAd(Activity activity, String placeId, int adType, boolean muted, AdInteractionListener listener, AdCallback loadListener) {
        this.activityRef = new WeakReference<>(activity);
        this.placeId = placeId;
        this.adType = adType;
        this.muted = muted;
        this.listener = listener;
        this.loadListener = loadListener;
    }

    public abstract void load();

    public abstract void show();

    /**
     * Returns null for any platform not listed in the switch, so callers must check the result
     * before calling load().
     */
    public static BaseRewardVideoAd create(AdPlatform adPlatform, Activity activity, String placeId, int adType, boolean isMuted, AdInteractionListener listener, AdCallback loadListener) {

        // Switching on an enum throws NullPointerException for a null adPlatform, so a null
        // platform never reaches the return below. Every case passes the same six arguments in the
        // same order, so a new provider needs a subclass with this constructor shape.
        switch (adPlatform) {
            case CSJ:
                return new CsjRewardVideoAdapter(activity, placeId, adType, isMuted, listener, loadListener);
            case GDT:
                return new GdtRewardVideoAd(activity, placeId, adType, isMuted, listener, loadListener);
            case KS:
                return new KsRewardVideoAd(activity, placeId, adType, isMuted, listener, loadListener);
            case BD:
                return new BdRewardVideoAd(activity, placeId, adType, isMuted, listener, loadListener);
            case AM:
                return new AmAggrRewardVideo(activity, placeId, adType, isMuted, listener, loadListener);
            case SM:
                return new SmAggrRewardVideo(activity, placeId, adType, isMuted, listener, loadListener);
            case MOBIUS:
                return new MobiusRewardVideoAd(activity, placeId, adType, isMuted, listener, loadListener);
            case HW:
                return new HwAggrRewardVideo(activity, placeId, adType, isMuted, listener, loadListener);
            case MIMO:
                return new MimoRewardVideoAd(activity, placeId, adType, isMuted, listener, loadListener);
        }
        return null;
    }
}
