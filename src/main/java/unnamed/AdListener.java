package unnamed;

/**
 * Callbacks SplashAdController takes from AdLoader and from the splash countdown.
 */
public interface AdListener extends AdLoadCallback {
    void onFailed(AdErrorCode code);

    void onTick(int count);

    void onAdClicked();

    void onAdClosed();

    void onAdShow();
}
