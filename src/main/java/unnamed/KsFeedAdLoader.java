/*
 * Requests feed ads from KsAdSDK's load manager for the placement id and forwards the result to
 * the load callback in params. SDK errors go to onLoadFailed, an empty result goes to onError, and
 * loaded ads go to onAdsLoaded, each wrapped with its feed view in a RecycledViewItem tagged "ks".
 * Each loaded ad also gets the inherited sound setting and an interaction listener that relays
 * clicks, shows and dislikes to adSlot. load must run while the Activity held in activityRef is
 * alive.
 */
package unnamed;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class KsFeedAdLoader extends NativeExpressAd {

    public KsScene scene;

    public KsFeedAdLoader(Activity activity, String posId, NativeExpressLoadCallback params, AdLoadListener adSlot, float acceptedWidth, float acceptedHeight) {
        super(activity, posId, params, adSlot, acceptedWidth, acceptedHeight);
    }

    @Override
    public void load() {
        // placementId must parse as a long, or Long.parseLong throws before the activity check
        // runs; the inherited position field is passed as the ad count.
        scene = new KsScene.Builder(Long.parseLong(placementId)).adNum(position).build();
        // A cleared reference or a finishing Activity ends the load with ERROR_NOACTIVITY before
        // any request, since each feed view is built from that Activity.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            this.params.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.error("AdKleinSDK", "ks express native load error " + code + " " + msg);
                // SDK load failures go to onLoadFailed with the "ks" tag and the current ecpm,
                // not to onError.
                KsFeedAdLoader.this.params.onLoadFailed("ks", KsFeedAdLoader.this.ecpm, code + " " + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list is reported as ERROR_NOAD, not through onLoadFailed.
                if (null == list || list.isEmpty()) {
                    KsFeedAdLoader.this.params.onError(AdErrorCode.ERROR_NOAD);
                    return;
                }
                List<RecycledViewItem> items = new ArrayList<>();
                for (KsFeedAd ad : list) {
                    RecycledViewItem item = new RecycledViewItem("ks", ad, ad.getFeedView(KsFeedAdLoader.this.activityRef.get()));
                    items.add(item);
                    ad.setVideoSoundEnable(KsFeedAdLoader.this.soundEnabled);
                    // The listener is bound per ad, so each callback can refer to its own ad.
                    bindInteractionListener(ad);
                }
                KsFeedAdLoader.this.params.onAdsLoaded(items);
            }
        });
    }

    public final void bindInteractionListener(final KsFeedAd ad) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                KsFeedAdLoader.this.adSlot.onAdClicked();
            }

            @Override
            public void onAdShow() {
                KsFeedAdLoader.this.adSlot.onAdShow();
            }

            @Override
            public void onDislikeClicked() {
                // Dislike is treated as closing and passes this specific ad to the slot.
                KsFeedAdLoader.this.adSlot.onAdClosed(ad);
            }

            // Download tip dialog events are ignored.
            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }
}
