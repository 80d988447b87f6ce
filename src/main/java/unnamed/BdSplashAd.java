/*
 * Shows a splash ad through SplashLoader. The constructor builds a request config and creates the
 * loader with this object as its listener. loadAd and showAd first check that the activity is
 * still alive and not finishing, then call load or show(container). The loader then calls back
 * into the listener methods below. Load success and failure go to the AdCallback, and show, click
 * and dismiss events go to the AdEventListener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BdSplashAd extends AbstractAdWrapper implements SplashAdListener, SplashAdCallback {
    public SplashLoader loader;

    public BdSplashAd(Activity activity, ViewGroup container, String id, AdCallback callback, AdEventListener listener, int timeout, View skipView) {
        super(activity, container, id, callback, listener, timeout, skipView);

        AdRequestConfig.Builder adRequestConfigBuilder = new AdRequestConfig.Builder();
        // The int timeout is appended to an empty string so it can be passed as the string value
        // that put takes here.
        adRequestConfigBuilder.put("timeout", timeout+"");
        adRequestConfigBuilder.put("use_dialog_frame", "true");
        // The loader is built once, here, so loadAd and showAd reuse the same instance and its
        // callbacks always arrive on this object.
        loader = new SplashLoader(activity, id, adRequestConfigBuilder.build(), this);
    }

    @Override
    public void loadAd() {
        if(activityRef.get() == null || activityRef.get().isFinishing()){
            callback.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        if(loader == null){
            listener.onError(AdErrorCode.ERROR_NOAD);
            return;
        }
        loader.load();
    }

    @Override
    public void showAd() {
        if(activityRef.get() == null || activityRef.get().isFinishing()){
            listener.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        if(loader == null){
            listener.onError(AdErrorCode.ERROR_NOAD);
            return;
        }
        loader.show(container);
    }

    @Override
    public void onAdLoaded() {
        callback.onLoaded();
    }

    @Override
    public void onAdShow() {
        listener.onAdShow();
    }

    @Override
    public void onAdClick() {
        listener.onAdClicked();
    }

    @Override
    public void onAdDismissed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdFailed(String reason) {
        AdLogger.error("AdKleinSDK", "bd splash load error " + reason);
        // The failure is tagged with "bd" and this ad's adIndex, and the loader's reason text is
        // passed through unchanged.
        this.callback.onLoadFailed("bd", adIndex, reason);
    }
}
