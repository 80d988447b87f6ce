/*
 * Adds ready, loaded, completion, close and skip callbacks for video ads to BasicAdListener.
 */
package unnamed;

public interface VideoAdListener extends BasicAdListener {
    void onAdReady();

    void onAdLoaded();

    void onVideoComplete();

    void onAdClose();

    void onSkippedVideo();
}
