/*
 * Callbacks into the splash screen: onControlLoaded receives the AdControlBean, and showError
 * receives a message string.
 */
package unnamed;

import com.game.strategy.ui.bean.ad.AdControlBean;

/**
 * The splash as PermissionRequester and the privacy dialog see it: the permission step that consent
 * goes on to, and where the ad control ends (the network SDK splash, no ad, or an error).
 */
public interface AdControlListener {

    void requestRequiredPermissions();

    void onControlLoaded(AdControlBean controlBean);

    void onAdFinished();

    void showError(String msg);
}
