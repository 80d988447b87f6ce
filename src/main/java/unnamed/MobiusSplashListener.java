/*
 * Declares the load, render, display, skip, timeout, close and per-second countdown callbacks of a
 * splash ad.
 */
package unnamed;

public interface MobiusSplashListener {
    void onAdClicked();

    void onAdLoaded();

    void onLoadError(int code, String message);

    void onShow();

    void onRenderError(int code, String message);

    void onClose();

    void onAdSkip();

    void onTimeout();

    /**
     * MobiusSplashView passes the milliseconds left before this tick is subtracted: 5000, 4000,
     * 3000, 2000, 1000.
     */
    void onCountdown(long millisUntilFinished);
}
