/*
 * Connects the KsAdSDK full-screen video API to BaseAd. The constructor builds a KsScene from
 * posId. loadAd checks for a live activity and then asks the load manager for ads. The first ad
 * returned is stored, and adCallback is told. showAd attaches this object as the interaction
 * listener and plays the stored ad, but only when the activity, the ad and isAdEnable all allow
 * it. Interaction events are then passed to interactionListener.
 */
package unnamed;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsFullScreenAd extends BaseAd implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public KsFullScreenVideoAd ksFullScreenAd;
    public KsScene ksScene;

    public KsFullScreenAd(Activity activity, String posId, int requestType, boolean autoPlay, InterstitialEventListener interactionListener, AdCallback adCallback) {
        super(activity, posId, requestType, autoPlay, interactionListener, adCallback);
        // posId must parse as a long, for example "12345"; otherwise Long.parseLong throws
        // NumberFormatException out of the constructor.
        this.ksScene = new KsScene.Builder(Long.parseLong(posId)).build();
    }

    @Override
    public void loadAd() {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            this.adCallback.onError(AdErrorCode.ERROR_NOACTIVITY);
        } else {
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(this.ksScene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override // com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener
                public void onError(int code, String msg) {
                    AdLogger.error("AdKleinSDK", "tt fullscreen load error " + code + " " + msg);
                    // The reason joins the code and message; for example, code 5 with msg
                    // "timeout" becomes "5 timeout".
                    KsFullScreenAd.this.adCallback.onLoadFailed("ks", KsFullScreenAd.this.adIndex, code + " " + msg);
                }

                @Override // com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener
                public void onRequestResult(int adNumber) {
                }

                @Override // com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    // A null or empty list is reported as ERROR_NOAD.
                    if (list != null && list.size() > 0) {
                        // Only the first ad is kept. A later successful load replaces it.
                        KsFullScreenAd.this.ksFullScreenAd = list.get(0);
                        KsFullScreenAd.this.adCallback.onLoaded();
                    } else {
                        // This path uses the one-argument onLoadFailed, which carries no source
                        // tag or adIndex.
                        KsFullScreenAd.this.adCallback.onLoadFailed(AdErrorCode.ERROR_NOAD);
                    }
                }
            });
        }
    }

    @Override
    public void showAd() {
        // If any of these checks fails, showAd returns silently and no callback fires.
        if (activityRef.get() != null && this.ksFullScreenAd != null && this.ksFullScreenAd.isAdEnable()) {
            // The listener is attached just before the show call, so playback events arrive in
            // this object.
            this.ksFullScreenAd.setFullScreenVideoAdInteractionListener(this);
            this.ksFullScreenAd.showFullScreenVideoAd(activityRef.get(), null);
        }
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdClicked() {
        this.interactionListener.onAdClicked();
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onVideoPlayError(int code, int extra) {
        AdLogger.error("AdKleinSDK", "ks fullscreen video error " + code + " " + extra);
        // Playback errors reach the listener only as ERROR_VIDEO_ERR; code and extra appear only
        // in the log.
        this.interactionListener.reportError(AdErrorCode.ERROR_VIDEO_ERR);
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onSkippedVideo() {
        this.interactionListener.onSkippedVideo();
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onVideoPlayStart() {
        // The ad counts as shown when video playback starts.
        this.interactionListener.onAdShow();
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onPageDismiss() {
        this.interactionListener.onAdClose();
    }

    @Override // com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onVideoPlayEnd() {
        this.interactionListener.onVideoComplete();
    }

}
