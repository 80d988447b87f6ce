/*
 * Declares load, error, show, click and close callbacks for a banner ad.
 */
package unnamed;

/**
 * Events of a mobius banner (AdBanner).
 */
public interface MobiusBannerListener {
    void onAdLoaded();

    void onError(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
