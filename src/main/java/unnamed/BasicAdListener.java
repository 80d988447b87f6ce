/*
 * Callbacks an ad view raises on error, on show and on click.
 */
package unnamed;

public interface BasicAdListener {
    void onError(AdErrorCode errorCode);

    void onAdShow();

    void onAdClicked();
}
