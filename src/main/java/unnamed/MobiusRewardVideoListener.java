/*
 * Declares the reward-video callbacks that MobiusAd forwards from the full-screen ad, on top of
 * those in BaseAdListener.
 */
package unnamed;

public interface MobiusRewardVideoListener extends BaseAdListener {

    void onAdLoaded();

    void onVideoComplete();

    /**
     * Separate from onAdFailed, which BaseAdListener declares with the same parameters.
     */
    void onAdError(int errorCode, String errorMsg);

    /**
     * MobiusAd calls this right after onVideoComplete, so a reward always follows a completion
     * notice.
     */
    void onReward();

    void onAdClose();

    @Override
    void onAdOpened(); // 展示

    @Override
    void onAdFailed(int errorCode, String errorMsg); // 失败

    @Override
    void onAdClicked(); // 点击
}
