/*
 * Interstitial agent that adds nothing to BaseAdAgent; version is passed on as the request type.
 */
package unnamed;

import android.app.Activity;

/**
 * 全屏插页广告代理
 */
public class InterstitialAdAgent extends BaseAdAgent
{
    public InterstitialAdAgent(Activity activity, String slotId, int version, boolean autoPlay, InterstitialAdListener listener)
    {
        super(activity, slotId, version, autoPlay, listener);
    }
}
