/*
 * Declares click, show and error callbacks that a renderer posts to the main thread.
 */
package unnamed;

public interface MobiusAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdError(int code, String msg);
}
