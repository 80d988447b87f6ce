/*
 * Full-screen video ad for the Mobius path. Builder creates it with a context, listener, slot and
 * size, and buildRequest supplies the request spec to BaseMobiusAd. The load listener keeps the
 * returned results and tells the listener on the main thread. show plays the first result only
 * once, applies the mute option, and starts the video activity with that result as the "data"
 * extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welvovio.mobius.api.ad.views.MobiusFullscreenVideoActivity;

import java.util.List;

public class MobiusFullscreenAd extends BaseMobiusAd {
    /**
     * Static, so every instance shares one listener and each new ad replaces it; callbacks from an
     * older ad then reach the newest listener.
     */
    public static FullscreenAdListener adListener;
    public Context context;
    public VideoPlayOptions playConfig;
    public List<ExtractResult> ads;

    private MobiusFullscreenAd(Context context, final FullscreenAdListener listener) {
        MobiusAdLoadListener loadListener = new MobiusAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // Forwarded on whatever thread the loader calls it, unlike the loaded and empty
                // cases, which post to the main thread.
                if (adListener != null) {
                    adListener.onError(code, message);
                }
            }

            @Override
            public void onLoaded(List<ExtractResult> list) {
                // A null or empty list, a null first result, or a first result without items
                // counts as no ad and reports code 1006.
                if (list == null || list.size() == 0 || list.get(0) == null || list.get(0).getItems() == null) {
                    if (adListener != null) {
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                adListener.onError(1006, "未请求到广告");
                            }
                        });
                    }
                    return;
                }
                // The whole list is kept, but show only ever uses its first entry.
                ads = list;
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
            }
        };

        // Set before the load listener is registered, so a load reply always finds this listener.
        MobiusFullscreenAd.adListener = listener;
        this.context = context;

        setResponseListener(loadListener);
    }

    @Override
    public AdSpec buildRequest() {
        // slotId, width and height are the values Builder.build set through the base class
        // setters.
        return AdRequestParamsFactory.createParams(slotId, width, height, 3);
    }

    public void setPlayConfig(VideoPlayOptions playConfig) {
        this.playConfig = playConfig;
    }

    public void show() {
        // Before a successful load this returns silently, without telling the listener.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        ExtractResult ad = ads.get(0);

        // A result already marked visible is not shown again; code 1008 is reported instead.
        if (ad.isVisible()) {
            if (adListener != null) {
                adListener.onError(1008, "视频资源已播放");
            }
            return;
        }

        ad.setVisible(true);
        // Without a play config, the ad's muted flag stays as it was.
        if (playConfig != null) {
            ad.setMuted(playConfig.isMuted());
        }
        Intent intent = new Intent(context, MobiusFullscreenVideoActivity.class);
        intent.putExtra("data", ad);
        context.startActivity(intent);
    }

    public static class Builder {
        public String slotId;
        public Context context;
        public FullscreenAdListener adListener;
        public int width;
        public int height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(FullscreenAdListener adListener) {
            this.adListener = adListener;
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

        /**
         * The constructor installs the listener for all instances before slot and size are copied;
         * a width or height never set stays 0.
         */
        public MobiusFullscreenAd build() {
            MobiusFullscreenAd fullscreenAd = new MobiusFullscreenAd(context, adListener);
            fullscreenAd.setSlotId(slotId);
            fullscreenAd.setWidth(width);
            fullscreenAd.setHeight(height);
            return fullscreenAd;
        }
    }
}
