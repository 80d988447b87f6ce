/*
 * Requests one express banner ad through the TTAdSdk library and stores it for later rendering.
 * loadAd must succeed before showAd does anything: the load callback sets expressAd and then
 * reports onLoaded to the AdCallback. showAd attaches this object as the interaction listener and
 * binds a dislike callback before rendering. Render results then arrive in onRenderFail or
 * onRenderSuccess, and clicks, impressions and closes go to the closable listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲横幅广告
 */
public class TtBannerAd extends BaseAdView implements TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * Created once from the constructor's activity and reused by every loadAd call.
     */
    public TTAdNative adNative;
    /**
     * Holds the first ad of the latest successful load; while it is null, showAd and destroy do
     * nothing.
     */
    public TTNativeExpressAd expressAd;

    public TtBannerAd(Activity activity, String adId, ViewGroup parent, ClosableAdListener listener, AdCallback callback, int realType, float viewWidth, float viewHeight) {
        super(activity, adId, parent, listener, callback, realType, viewWidth, viewHeight);
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void loadAd() {
        // A missing or finishing activity fails the load at once, because both the size conversion
        // and the request need it.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            callback.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        float width = viewWidth;
        float height;
        // A height of (near) zero is passed on as exactly 0, since pxToDp adds 0.5 and would turn
        // 0 into 0.5.
        if (Math.abs(viewHeight) < 1e-5) {
            height = 0;
        } else {
            height = pxToDp(activityRef.get(), viewHeight);
        }

        // The width goes through density conversion here, e.g. 720 px at density 2 becomes 360.5.
        // The download type is 1 only when the initializer mode is 1, and 0 otherwise.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(activityRef.get(), width), height)
                .setDownloadType(TTAdInitializer.getInstance().getMode() == 1 ? 1 : 0)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.error("SampleMediaKit", "tt banner load error " + code + " " + msg);
                // SDK load errors go to onLoadFailed. An empty result list is reported as ERROR_NOAD
                // instead.
                callback.onLoadFailed("csj", adIndex, code + " " + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    callback.onLoadFailed(AdErrorCode.ERROR_NOAD);
                } else {
                    expressAd = list.get(0);
                    // slideIntervalTime comes from the base class and is applied only when
                    // positive; zero or less skips the call.
                    if (slideIntervalTime > 0) {
                        expressAd.setSlideIntervalTime(slideIntervalTime);
                    }
                    callback.onLoaded();
                }
            }
        });
    }

    @Override
    public void showAd() {
        if (expressAd != null) {
            expressAd.setExpressInteractionListener(this);
            bindDislikeCallback(expressAd);
            expressAd.render();
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        listener.onAdClicked();
    }

    @Override
    public void onAdShow(View view, int type) {
        listener.onAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLogger.error("SampleMediaKit", "tt banner render error " + code + " " + msg);
        listener.onError(AdErrorCode.ERROR_RENDER_ERR);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Clearing the container first makes the new view replace any earlier one instead of being
        // stacked on it.
        container.removeAllViews();
        container.addView(view);
    }

    public final void bindDislikeCallback(TTNativeExpressAd ad) {
        // Without a live activity no dislike callback is bound, but showAd still renders.
        if (activityRef.get() == null) {
            return;
        }
        ad.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdLogger.debug("SampleMediaKit", "tt banner closed, reason = " + value);
                // Picking a dislike reason closes the banner: the listener is told first, then the
                // ad is destroyed and its view is removed.
                listener.onAdClose();
                ad.destroy();
                container.removeAllViews();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 根据屏幕密度换算尺寸（除以 density，密度无效时按 1 计算）
     */
    public final float pxToDp(Context context, float pxVal) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float r = dm.density;
        // Divides by density and adds 0.5, e.g. 300 px at density 2 gives 150.5; a non-positive
        // density counts as 1.
        return pxVal / (r <= 0 ? 1 : r) + 0.5f;
    }
}
