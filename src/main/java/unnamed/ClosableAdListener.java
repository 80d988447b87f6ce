/*
 * Callbacks a closable ad view raises: click, show, error and close.
 */
package unnamed;

/**
 * Display events of a banner platform view (BaseAdView.listener).
 */
public interface ClosableAdListener {
    void onAdClicked();

    void onAdShow();

    void onError(AdErrorCode errorCode);

    void onAdClose();
}
