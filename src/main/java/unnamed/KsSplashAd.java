/*
 * Loads and shows a splash ad through KsAdSDK. The constructor turns the id into a KsScene. loadAd
 * requests a splash ad asynchronously, stores the returned ad in splashAd and then reports
 * success. For that reason showAd must run only after onLoaded; otherwise it reports ERROR_NOAD.
 * showAd registers this object as the ad's interaction listener, so start, click, end, skip and
 * show-error events arrive here. They are forwarded to the AdEventListener, except show errors,
 * which go to the AdCallback as load failures.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAd extends AbstractAdWrapper implements KsSplashScreenAd.SplashScreenAdInteractionListener{

    public final KsScene scene;
    public KsSplashScreenAd splashAd;

    public KsSplashAd(Activity activity, ViewGroup container, String id, AdCallback callback, AdEventListener listener,
                      int timeout, View skipView) {
        super(activity, container, id, callback, listener, timeout, skipView);

        // The id must be a decimal number: Long.parseLong throws NumberFormatException from the
        // constructor for any other text.
        scene = new KsScene.Builder(Long.parseLong(id)).build();
    }

    @Override
    public void loadAd() {
        if(activityRef.get() == null || activityRef.get().isFinishing()){
            callback.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.error("AdKleinSDK", "ks splash load error " + code + " " + msg);
                // Failures are reported with the "ks" tag, this ad's adIndex, and the code and
                // message joined by a space.
                KsSplashAd.this.callback.onLoadFailed("ks", KsSplashAd.this.adIndex, code + " " + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // splashAd is stored before onLoaded is called, so a showAd triggered from that
                // callback already finds the ad.
                KsSplashAd.this.splashAd = ksSplashScreenAd;
                KsSplashAd.this.callback.onLoaded();
            }
        });
    }

    @Override
    public void showAd() {
        if(activityRef.get() == null || activityRef.get().isFinishing()){
            listener.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }

        if(splashAd == null){
            listener.onError(AdErrorCode.ERROR_NOAD);
            return;
        }

        // Passing this as the listener routes the ad's display events to the interaction methods
        // of this class.
        View view = splashAd.getView(activityRef.get(), KsSplashAd.this);
        container.removeAllViews();
        // The view fills the whole container, which was cleared first so only this ad is shown.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdShowEnd() {
        listener.onAdClosed();
    }

    @Override
    public void onAdShowError(int code, String msg) {
        AdLogger.error("AdKleinSDK", "ks splash show error " + code + " " + msg);
        // A show error is reported through the load-failure path with the same "ks" tag and
        // adIndex.
        callback.onLoadFailed("ks", adIndex, code + " " + msg);
    }

    @Override
    public void onAdShowStart() {
        listener.onAdShow();
    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onSkippedAd() {
        // A skip is treated like a normal end of the ad: both report onAdClosed.
        listener.onAdClosed();
    }
}
