/*
 * Loads a batch of native express ad views by issuing adCount requests through the base class and
 * gathering every answer into one result. Each response, success or error, reaches onAdsLoaded
 * through the listener installed in the constructor. loadedCount counts the answers, and only when
 * it reaches adCount is the outer listener told, with a snapshot of all collected views or with
 * error 1006 if none arrived. The Builder copies context, slot, size and count into a new loader,
 * which is then ready for loadAds.
 */
package unnamed;

import android.content.Context;

import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MobiusNativeAdLoader extends BaseMobiusAd {
    public int adCount;
    public Context context;
    public AtomicInteger loadedCount;
    public MobiusExpressAdLoadListener listener;
    public ConcurrentLinkedQueue<MobiusNativeExpressAdView> adViews;
    public VideoPlayOptions adConfig;

    public MobiusNativeAdLoader(MobiusExpressAdLoadListener listener) {
        this.listener = listener;
        loadedCount = new AtomicInteger(0);
        adViews = new ConcurrentLinkedQueue<>();
        // Because the response listener is installed here, every request issued later comes back
        // to onAdsLoaded.
        requestAdList();
    }

    @Override
    public AdSpec buildRequest() {
        return AdRequestParamsFactory.createParams(slotId, width, height, 6);
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    @Override
    public void loadAds(Context context) {
        setContext(context);
        // Resetting the counter lets a repeated load count only its own answers, and one base
        // request is issued per wanted ad.
        loadedCount.set(0);
        for (int i = 0; i < adCount; i++) {
            super.loadAds(context);
        }
    }

    public void onAdsLoaded(List<MobiusNativeExpressAdView> adList) {
        if (adList != null && adList.size() > 0) {
            adViews.addAll(adList);
        }

        // The test uses equality, so the outer listener fires once, on the answer that brings the
        // count to adCount; for adCount 3, that is the third answer.
        boolean allLoaded = loadedCount.addAndGet(1) == adCount;
        if (allLoaded && listener != null) {
            if (adViews.size() == 0) {
                listener.onError(1006, "未请求到广告");
            } else {
                // The listener receives a plain list copied from the concurrent queue, not the
                // queue that the loader keeps sharing.
                List<MobiusNativeExpressAdView> snapshot = new ArrayList<>();
                snapshot.addAll(adViews);

                listener.onAdLoaded(snapshot);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public final void requestAdList() {
        setResponseListener(new MobiusAdLoadListener() {
            @Override
            public void onLoaded(List<ExtractResult> adResults) {
                // An empty or null response goes through onError below, so it still counts as an
                // answer.
                if (adResults == null || adResults.size() == 0) {
                    onError(1006, "未请求到广告");
                    return;
                }
                List<MobiusNativeExpressAdView> mobiusNativeExpressAdViews = new ArrayList<>();
                for (ExtractResult adResult : adResults) {
                    if (adConfig != null) {
                        // The muted flag is set only when an adConfig is present.
                        adResult.setMuted(adConfig.isMuted());
                    }
                    // Each view is built with the loader's current context and its width and
                    // height.
                    MobiusNativeExpressAdView adView = new MobiusNativeExpressAdView(context, adResult, new SizeHolder(width, height));
                    mobiusNativeExpressAdViews.add(adView);
                }

                onAdsLoaded(mobiusNativeExpressAdViews);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.verbose("MobiusAd", "获取模版信息流广告失败 " + code + " " + msg);
                // Passing null adds no views but still advances the counter, so a failed request
                // does not stall completion.
                onAdsLoaded(null);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onAdLoaded(MobiusNativeExpressAdView adView);

        void onAdClicked(MobiusNativeExpressAdView adView);

        void onAdExposed(MobiusNativeExpressAdView adView);

        void onAdClosed(MobiusNativeExpressAdView adView);

        void onAdFailed(MobiusNativeExpressAdView adView);
    }

    public static class Builder {
        public Context context;
        public String slotId;
        public int width, height;
        /**
         * The count defaults to 1, so a single request is made when setAdCount is not called.
         */
        public int adCount = 1;
        public MobiusExpressAdLoadListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setListener(MobiusExpressAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public MobiusNativeAdLoader build() {
            MobiusNativeAdLoader loader = new MobiusNativeAdLoader(listener);
            loader.setContext(context);
            loader.setSlotId(slotId);
            loader.setWidth(width);
            loader.setHeight(height);
            loader.setAdCount(adCount);
            return loader;
        }
    }
}
