/*
 * Adapts a splash-ad view to the shared ad wrapper. loadAd builds the view once, sized to the
 * screen and set to the current orientation, then asks it to load, and showAd asks it to display.
 * The view reports back through this object's listener methods, which pass load results to the
 * callback and display events to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

public class MobiusSplashAd extends AbstractAdWrapper implements MobiusSplashListener {

	public MobiusSplashView splashView;

	public MobiusSplashAd(final Activity activity, ViewGroup container, String slotId, AdCallback callback, AdEventListener loader, int duration, View skipView) {
		super(activity, container, slotId, callback, loader, duration, skipView);
	}

	@Override
	public void loadAd() {
		// A missing or finishing activity fails the load at once, before any view is created.
		if (activityRef.get() == null || activityRef.get().isFinishing()) {
			callback.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
			return;
		}

		// The view is built only on the first load and reused afterwards, so later loads keep the
		// first screen size and orientation.
		if (splashView == null) {
			Point point = new Point();
			activityRef.get().getWindowManager().getDefaultDisplay().getSize(point);
			int screenWidth = point.x;
			int screenHeight = point.y;

			MobiusSplashView.Builder builder = new MobiusSplashView.Builder();
			builder.setActivity(activityRef.get());
			builder.setWidth(screenWidth);
			builder.setHeight(screenHeight);
			builder.setAdData(extra);
			builder.setSlotId(slotId);
			builder.setContainer(container);
			builder.setListener(this);
			builder.setSkipView(this.skipView);
			builder.setPortrait(OrientationUtils.getOrientation(activityRef.get()) == Configuration.ORIENTATION_PORTRAIT);

			splashView = builder.build();
		}

		splashView.loadSplash(activityRef.get());
	}

    @Override
    public void showAd() {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onError(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        
		// splashView is created only by loadAd, so showAd must follow a load.
		splashView.showSplash();
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

	@Override
	public void onAdLoaded() {
		callback.onLoaded();
	}

	/**
	 * 广告加载异常
	 * @param code 请求错误码
     * @param message 错误消息描述
	 */
	@Override
	public void onLoadError(int code, String message) {
        AdLogger.error("AdKleinSDK", "mobius splash load error " + code + " " + message);
        // Load errors are also reported with the slot id and the raw code and message before the
        // callback is told.
        AdReporter.trackError(slotId, AdPlatform.MOBIUS.getCode() , 0, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), code + " " + message);
        callback.onLoadFailed(AdErrorCode.ERROR_LOAD_ERR);
	}

	@Override
	public void onShow() {
        listener.onAdShow();
	}

	/**
	 * 广告渲染异常
	 * @param code 广告渲染异常错误码
     * @param message 错误消息描述
	 */
	@Override
	public void onRenderError(int code, String message) {
        AdLogger.error("AdKleinSDK", "mobius splash render error " + code + " " + message);
        listener.onError(AdErrorCode.ERROR_RENDER_ERR);
	}

	@Override
	public void onClose() {
        listener.onAdClosed();
	}

	/**
	 * A skip is reported to the listener the same way as a close.
	 */
	@Override
	public void onAdSkip() {
		//跳过
        listener.onAdClosed();
	}

	@Override
	public void onTimeout() {
        callback.onLoadFailed(AdErrorCode.ERROR_TIMEOUT);
	}

	@Override
	public void onCountdown(long millisUntilFinished) {

	}
}
