/*
 * Callbacks that an interstitial or full-screen ad gives its caller, on top of BasicAdListener's.
 */
package unnamed;

/**
 * Callbacks of an interstitial/full-screen ad agent.
 */
public interface InterstitialAdListener extends BasicAdListener {
    void onAdLoaded();

    void onVideoComplete();

    void onAdClose();

    void onSkippedVideo();
}
