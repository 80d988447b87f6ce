/*
 * Events a platform interstitial ad raises from the moment it shows until it closes or fails.
 */
package unnamed;

/**
 * Display events of an interstitial/full-screen platform ad (BaseAd.interactionListener).
 */
public interface InterstitialEventListener {
    void onAdClicked();

    void onAdShow();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    /**
     * 播放或展示时的错误
     */
    void reportError(AdErrorCode error);
}
