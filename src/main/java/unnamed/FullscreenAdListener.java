/*
 * Callback set for a full-screen video ad, covering load, show, click, close, video completion and
 * the two kinds of error.
 */
package unnamed;

/**
 * Events of a mobius full-screen video ad: onError for the load and a second show, onAdError for a
 * failed playback.
 */
public interface FullscreenAdListener {
    void onAdLoaded();

    void onError(int code, String msg);

    void onAdError(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClose();

    void onVideoComplete();
}
