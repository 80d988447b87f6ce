package unnamed;

/**
 * Display events of an interstitial/full-screen platform ad (BaseAd.interactionListener).
 */
public interface AdConfig {
    /**
     * Remote ads (loaded through the "remote_adserv" module) are off in this app.
     */
    boolean remoteAdEnabled = false;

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
