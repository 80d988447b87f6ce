/*
 * Callbacks for an ad opening, failing with a code and message, and being clicked.
 */
package unnamed;

public interface BaseAdListener {
    void onAdOpened();

    void onAdFailed(int errorCode, String errorMsg);

    void onAdClicked();
}
