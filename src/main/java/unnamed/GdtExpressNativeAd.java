/*
 * Wraps the SDK's NativeExpressAD as a NativeExpressAd. The constructor builds the SDK loader with
 * a size converted from the given width and height and picks a download-confirm policy. load()
 * sets video options and calls loadAD with the inherited position value, and the SDK listener
 * callbacks route the results back. Loaded views become RecycledViewItem objects whose recycler
 * renders or destroys them. Load results and load failures go to params, while click, close,
 * exposure and render-failure events go to adSlot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生模板广告类
 */
public class GdtExpressNativeAd extends NativeExpressAd implements NativeExpressAD.NativeExpressADListener {

    public NativeExpressAD nativeExpressAd;

    public GdtExpressNativeAd(Activity activity, String pid, NativeExpressLoadCallback params, final AdLoadListener listener, float width, float height) {
        super(activity, pid, params, listener, width, height);
        // A height within 0.0001 of zero is sent as 0 directly; any other width or height goes
        // through dpToPx and is truncated to int.
        nativeExpressAd = new NativeExpressAD(activity, new ADSize(
                (int) dpToPx(activity, width),
                Math.abs(height - 0.0) < 0.0001 ? 0 : (int) dpToPx(activity, height)), pid, this);

        // Download confirmation follows the shared holder's setting: Default when it needs
        // confirmation, otherwise NOConfirm.
        nativeExpressAd.setDownAPPConfirmPolicy(
                GdtSdkHolder.getInstance().needsDownloadConfirm() ? DownAPPConfirmPolicy.Default : DownAPPConfirmPolicy.NOConfirm);
    }

    @Override
    public void load() {
        // The activity is held weakly; a collected or finishing activity ends the load with
        // ERROR_NOACTIVITY and no SDK request is made.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            params.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }

        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(loaded)
                .setDetailPageMuted(false);
        nativeExpressAd.setVideoOption(videoOptionBuilder.build());
        nativeExpressAd.loadAD(position);
    }

    /**
     * 绑定视图
     */
    public final void bindView(final RecycledViewItem item, final NativeExpressADView view) {
        // The item is stored under this integer tag key so onRenderFail can log it from the view
        // alone.
        view.setTag(1357924680, item);
        // Every video callback is empty, so the listener is set but reacts to no video event.
        view.setMediaListener(new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            }
        });
        // The recycler ties the item to this view's SDK render and destroy calls.
        item.setRecycler(new ViewRecycler<NativeExpressADView>() {
            @Override
            public void release(NativeExpressADView view) {
                view.destroy();
            }

            @Override
            public void render(NativeExpressADView view) {
                view.render();
            }
        });
    }

    /**
     * 像素转成dp
     */
    public final float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // A zero or negative density is replaced by 1 so the division below never divides by zero.
        density = density > 0 ? density : 1;
        // Divides by density and adds 0.5 so the later int cast rounds to nearest; for example,
        // 300 at density 2 gives 150.5, which the constructor truncates to 150.
        return dp / density + 0.5f;
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        adSlot.onAdClicked();
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        adSlot.onAdClosed(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        adSlot.onAdShow();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list is reported as ERROR_NOAD rather than as an empty success.
        if (list == null || list.size() == 0) {
            params.onError(AdErrorCode.ERROR_NOAD);
            return;
        }
        ArrayList<RecycledViewItem> result = new ArrayList<>();
        RecycledViewItem item;
        for (NativeExpressADView view : list) {
            // Each returned view becomes its own item under source name "gdt", and all of them are
            // handed over in one onAdsLoaded call.
            item = new RecycledViewItem("gdt", view, view);
            bindView(item, view);
            result.add(item);
        }
        params.onAdsLoaded(result);
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLogger.error("AdKleinSDK", "gdt express native load error " + adError.getErrorCode() + " " + adError.getErrorMsg());
        // The failure is passed on with source name gdt, the inherited ecpm and a message joining
        // the SDK error code and text with a space.
        params.onLoadFailed("gdt", ecpm, adError.getErrorCode() + " " + adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AdLogger.error("AdKleinSDK", "gdt express native render error " + nativeExpressADView.getTag(1357924680));
        // Render failure goes to adSlot for this one view with ERROR_RENDER_ERR; params is not
        // told.
        adSlot.onDataFailed(nativeExpressADView, AdErrorCode.ERROR_RENDER_ERR);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }
}
