/*
 * Carries ad events from the ad wrapper to the app. Implementers must handle error, load, show,
 * click and close, and may override the two splash-only callbacks.
 */
package unnamed;

/**
 * Callbacks of a splash (BannerAdAdapter) or banner (BannerAd) ad. Banners have no countdown and
 * no skip, so those two have empty defaults.
 */
public interface BannerAdListener {
    void onError(AdErrorCode errorCode);

    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    /**
     * 开屏倒计时剩余秒数
     */
    default void onCountdown(int second) {
    }

    default void onAdSkip() {
    }
}
