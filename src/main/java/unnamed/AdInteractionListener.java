package unnamed;

/**
 * Display events of a reward-video platform ad (BaseRewardVideoAd.listener).
 */
public interface AdInteractionListener {
    void onAdError(AdErrorCode errorCode);

    void onAdShow();

    void onAdClicked();

    void onAdClose();

    /**
     * 激励发放，代理不处理
     */
    default void onReward() {
    }

    void onVideoComplete();

    void onSkippedVideo();

    void onAdReady();
}
