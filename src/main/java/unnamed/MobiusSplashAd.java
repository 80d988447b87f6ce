package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

public class MobiusSplashAd extends AbstractAdWrapper implements MobiusSplashListener {

	public MobiusSplashView splashView;

	public MobiusSplashAd(final Activity activity, ViewGroup container, String slotId, AdCallback callback, AdLoadListener loader, int orientation, View skipView) {
		super(activity, container, slotId, callback, loader, orientation, skipView);
	}

	@Override
	public void show() {
		if (contextRef.get() == null || contextRef.get().isFinishing()) {
			loadListener.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
			return;
		}

		if (splashView == null) {
			Point point = new Point();
			contextRef.get().getWindowManager().getDefaultDisplay().getSize(point);
			int screenWidth = point.x;
			int screenHeight = point.y;

			MobiusSplashView.Builder builder = new MobiusSplashView.Builder();
			builder.setActivity(contextRef.get());
			builder.setWidth(screenWidth);
			builder.setHeight(screenHeight);
			builder.setAdData(adData);
			builder.setSlotId(slotId);
			builder.setContainer(container);
			builder.setListener(this);
			builder.setSkipView(this.view);
			builder.setPortrait(orientation == Configuration.ORIENTATION_PORTRAIT);

			splashView = builder.build();
		}

		splashView.loadSplash(contextRef.get());
	}

    @Override
    public void hide() {
        if (contextRef.get() == null || contextRef.get().isFinishing()) {
            callback.onAdFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        
		splashView.showSplash();
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked();
    }

	@Override
	public void onAdLoaded() {
		loadListener.onLoadSuccess();
	}

	/**
	 * 广告加载异常
	 * @param code 请求错误码
     * @param message 错误消息描述
	 */
	@Override
	public void onLoadError(int code, String message) {
        ErrorLogger.log("AdKleinSDK", "mobius splash load error " + code + " " + message);
        AdReporter.report(slotId, AdPlatform.MOBIUS.getCode() , 0, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), code + " " + message);
        loadListener.onLoadFailed(AdErrorCode.ERROR_LOAD_ERR);
	}

	@Override
	public void onShow() {
        callback.onAdShow();
	}

	/**
	 * 广告渲染异常
	 * @param code 广告渲染异常错误码
     * @param message 错误消息描述
	 */
	@Override
	public void onRenderError(int code, String message) {
        ErrorLogger.log("AdKleinSDK", "mobius splash render error " + code + " " + message);
        callback.onAdFailed(AdErrorCode.ERROR_RENDER_ERR);
	}

	@Override
	public void onClose() {
        callback.onAdClosed();
	}

	@Override
	public void onAdSkip() {
		//跳过
        callback.onAdClosed();
	}

	@Override
	public void onTimeout() {
        loadListener.onLoadFailed(AdErrorCode.ERROR_TIMEOUT);
	}

	@Override
	public void onCountdown(long millisUntilFinished) {

	}
}
