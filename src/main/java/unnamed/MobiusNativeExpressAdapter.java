/*
 * Requests native express ads for a placement and adapts each returned view for the host. load()
 * checks the activity, builds a loader with this object as its list listener and starts it.
 * onAdLoaded wraps each view in a RecycledViewItem tagged "mobius", gives it per-view listeners
 * and a recycler, and hands the whole list to params. List-level failures go to params, while
 * per-view render, click and exposure events go to adSlot.
 */
package unnamed;

import android.app.Activity;

import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class MobiusNativeExpressAdapter extends NativeExpressAd implements MobiusExpressAdLoadListener {
    public MobiusNativeExpressAdapter(Activity activity, String placementId, NativeExpressLoadCallback adParams, AdLoadListener adSlot, float w, float h) {
        super(activity, placementId, adParams, adSlot, w, h);
    }

    /**
     * All four accessors return the same adSlot; the anonymous per-view listener reaches it
     * through them.
     */
    public static AdLoadListener getErrorListener(MobiusNativeExpressAdapter adapter) {
        return adapter.adSlot;
    }

    public static AdLoadListener getShowListener(MobiusNativeExpressAdapter adapter) {
        return adapter.adSlot;
    }

    public static AdLoadListener getClickListener(MobiusNativeExpressAdapter adapter) {
        return adapter.adSlot;
    }

    public static AdLoadListener getLoadListener(MobiusNativeExpressAdapter adapter) {
        return adapter.adSlot;
    }

    @Override
    public void onError(int code, String msg) {
        AdLogger.error("AdKleinSDK", "mobius express native load error " + code + " " + msg);
        // The failure reason is "code message", e.g. code 5 with "timeout" gives "5 timeout".
        params.onLoadFailed("mobius", ecpm, code + " " + msg);
    }

    @Override
    public void onAdLoaded(List<MobiusNativeExpressAdView> list) {
        // A null or empty list reports ERROR_NOAD and delivers no items.
        if (list == null || list.size() == 0) {
            params.onError(AdErrorCode.ERROR_NOAD);
            return;
        }

        List<RecycledViewItem> tmpList = new ArrayList<>();

        for (MobiusNativeExpressAdView nativeExpressADView : list) {
            RecycledViewItem<MobiusNativeExpressAdView> expressADItem = new RecycledViewItem<>("mobius", nativeExpressADView, nativeExpressADView);
            // Listeners and the recycler are bound before the item joins the list, so every
            // delivered item is already wired.
            bindAdListeners(expressADItem, nativeExpressADView);
            tmpList.add(expressADItem);
        }

        params.onAdsLoaded(tmpList);
    }

    @Override
    public void load() {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            params.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }

        MobiusNativeAdLoader.Builder builder = new MobiusNativeAdLoader.Builder();
        builder.setSlotId(placementId);
        // Float sizes are truncated, e.g. 320.7 becomes 320.
        builder.setWidth((int) width);
        builder.setHeight((int) height);
        builder.setContext(activityRef.get());
        // The ad count is taken from the position field.
        builder.setAdCount(position);
        builder.setListener(this);
        MobiusNativeAdLoader mobiusNativeAdLoader = builder.build();
        mobiusNativeAdLoader.loadAds(activityRef.get());
    }

    /**
     * Per-view events map as follows: onAdLoaded to onDataReady, onAdFailed to onDataFailed with
     * ERROR_RENDER_ERR, onAdExposed to onAdShow, and onAdClicked to onAdClicked; close is ignored.
     */
    public final void bindAdListeners(RecycledViewItem recycledViewItem, MobiusNativeExpressAdView adView) {
        adView.setNativeExpressADListener(new MobiusNativeAdLoader.NativeExpressAdListener() {
            @Override
            public void onAdLoaded(MobiusNativeExpressAdView mobiusNativeExpressAdView) {
                getLoadListener(MobiusNativeExpressAdapter.this).onDataReady(mobiusNativeExpressAdView);
            }

            @Override
            public void onAdClicked(MobiusNativeExpressAdView mobiusNativeExpressAdView) {
                getClickListener(MobiusNativeExpressAdapter.this).onAdClicked();
            }

            @Override
            public void onAdClosed(MobiusNativeExpressAdView mobiusNativeExpressAdView) {

            }

            @Override
            public void onAdFailed(MobiusNativeExpressAdView mobiusNativeExpressAdView) {
                AdLogger.error("AdKleinSDK", "mobius express native render error ");
                getErrorListener(MobiusNativeExpressAdapter.this).onDataFailed(mobiusNativeExpressAdView, AdErrorCode.ERROR_RENDER_ERR);
            }

            @Override
            public void onAdExposed(MobiusNativeExpressAdView mobiusNativeExpressAdView) {
                getShowListener(MobiusNativeExpressAdapter.this).onAdShow();
            }
        });

        // The recycler's render and release calls go straight to the view's own render() and
        // release().
        recycledViewItem.setRecycler(new ViewRecycler<MobiusNativeExpressAdView>() {
            @Override
            public void release(MobiusNativeExpressAdView adView) {
                adView.release();
            }

            @Override
            public void render(MobiusNativeExpressAdView mobiusNativeExpressAdView) {
                mobiusNativeExpressAdView.render();
            }
        });
    }
}
