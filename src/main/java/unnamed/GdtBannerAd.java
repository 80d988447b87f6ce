/*
 * Wraps a UnifiedBannerView that acts as its own listener. The constructor creates the view and
 * sets its refresh interval. loadAd checks the activity and starts loading, and onADReceive or
 * onNoAD then reports the result to the AdCallback. showAd places the banner into the container.
 * The exposure, click and close callbacks forward to the ClosableAdListener, and closing also
 * destroys the view and empties the container.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAd extends BaseAdView implements UnifiedBannerADListener {

    public UnifiedBannerView bannerView;

    public GdtBannerAd(Activity activity, String id, ViewGroup container, ClosableAdListener listener,
                       AdCallback callback, int refreshMillis, float width, float height){
        super(activity, id, container, listener, callback, refreshMillis, width, height);

        bannerView = new UnifiedBannerView(activity, id, this);
        // refresh interval in seconds, kept within 30..120 unless disabled (0)
        int refresh = refreshMillis / 1000;
        // Integer division drops sub-second parts: 500 ms gives 0 and stays disabled, 10000 gives
        // 10 and is raised to 30, and 200000 gives 200 and is cut to 120.
        if(refresh != 0){
            if(refresh < 30) refresh = 30;
            refresh = Math.min(refresh, 120);
        }
        bannerView.setRefresh(refresh);
    }

    @Override
    public void destroy() {
        if(bannerView != null) bannerView.destroy();
    }

    @Override
    public void loadAd() {
        if(activityRef.get() == null || activityRef.get().isFinishing()){
            callback.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }

        bannerView.loadAD();
    }

    @Override
    public void showAd() {
        container.removeAllViews();
        // Width is viewWidth plus 0.1 before truncation, so 319.99 becomes 320. Height follows a
        // 6.4:1 ratio from that width, so a width of 320 gives a height of 50.
        container.addView(bannerView, new FrameLayout.LayoutParams(
                (int)(viewWidth + 0.1), Math.round(viewWidth / 6.4f)));

    }

    @Override
    public void onADClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onADCloseOverlay() {
    }

    @Override
    public void onADClosed() {
        // The banner is destroyed and removed before the listener hears of the close, so the
        // container is already empty when onAdClose runs.
        if(bannerView != null){
            bannerView.destroy();
            container.removeAllViews();
        }
        listener.onAdClose();
    }

    @Override
    public void onADExposure() {
        listener.onAdShow();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADReceive() {
        callback.onLoaded();
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLogger.error("AdKleinSDK", "gdt banner load error " + adError.getErrorCode() + " " + adError.getErrorMsg());
        // The error code and message are joined with a space and reported with the "gdt" tag and
        // this ad's adIndex.
        this.callback.onLoadFailed("gdt", adIndex, adError.getErrorCode() + " " +adError.getErrorMsg());
    }
}
