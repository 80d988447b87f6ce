/*
 * Callbacks for a reward video ad's load, show, click, skip, completion and close events.
 */
package unnamed;

/**
 * 广告监听器
 */
public interface RewardAdListener {
    void onAdLoaded();

    void onSkippedVideo();

    void onVideoComplete();

    void onAdClicked();

    void onAdShow();

    void onAdClose();

    /**
     * Failures arrive only as a message string, not a Throwable.
     */
    void onError(String msg);
}
