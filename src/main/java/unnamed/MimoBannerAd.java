/*
 * Banner ad view backed by the SDK's BannerAd. loadAd requests the slot named by adId, showAd
 * places the banner in the container while the activity is alive, and the class itself is the
 * SDK's interaction listener.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

public class MimoBannerAd extends BaseAdView implements BannerAd.BannerInteractionListener {

    public BannerAd bannerAd;

    public MimoBannerAd(Activity activity, String bannerId, ViewGroup viewGroup, ClosableAdListener baseAdListener, AdCallback adCallback, int requestCode, float width, float height) {
        super(activity, bannerId, viewGroup, baseAdListener, adCallback, requestCode, width, height);
        // Created in the constructor, so loadAd can be called without any other setup.
        bannerAd = new BannerAd();
    }

    @Override
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void loadAd() {
        // Load results go to callback, while show-time events go to listener.
        bannerAd.loadAd(adId, new BannerAd.BannerLoadListener() {
            @Override
            public void onAdLoadFailed(int code, String msg) {
                AdLogger.info("AdKleinSDK", "mimo banner load error " + code + " " + msg);
                // The failure text is the SDK code and message joined by a space, tagged with
                // "mimo" and this ad's adIndex.
                callback.onLoadFailed("mimo", adIndex, code + " " + msg);
            }

            @Override
            public void onBannerAdLoadSuccess() {
                callback.onLoaded();
            }
        });
    }

    @Override
    public void showAd() {
        // The activity is held weakly; if it was collected or is finishing, ERROR_NOACTIVITY is
        // reported and nothing is shown.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onError(AdErrorCode.ERROR_NOACTIVITY);
        } else {
            bannerAd.showAd(activityRef.get(), container, this);
        }
    }

    @Override
    public void onAdClick() {
        listener.onAdClicked();
    }

    @Override
    public void onAdDismiss() {
        listener.onAdClose();
        // The SDK banner is destroyed right after the close is reported.
        bannerAd.destroy();
    }
    @Override
    public void onAdShow() {
        listener.onAdShow();
    }
    @Override
    public void onRenderSuccess() {
    }
    @Override
    public void onRenderFail(int code, String msg) {
        AdLogger.info("AdKleinSDK", "mimo banner render error " + code + " " + msg);
        // Render failures all map to ERROR_RENDER_ERR; the SDK's code and message only reach the
        // log.
        listener.onError(AdErrorCode.ERROR_RENDER_ERR);
    }
}
