/*
 * Callbacks for a splash ad once it is on screen: a failure with its code, a click, its close and
 * its show.
 */
package unnamed;

/**
 * Display events of a splash platform ad (AbstractAdWrapper.listener).
 */
public interface AdEventListener {
    void onError(AdErrorCode errorCode);

    void onAdClicked();

    void onAdClosed();

    void onAdShow();
}
