/*
 * AdRequestCallback calls it on the main thread with the parsed slot or with the error message.
 */
package unnamed;

import com.game.strategy.ui.bean.ad.AdSlotBean;

/** Receives the own ad server's answer for the splash slot, or the error. */
public interface AdSlotListener {

    void onSlotLoaded(AdSlotBean result);

    void showError(String msg);
}
