/*
 * Implemented by screens that receive the parsed ad slot to show.
 */
package unnamed;

import com.game.strategy.ui.bean.ad.AdSlotBean;

/** A screen that shows the own ad server's ad row. */
public interface AdView {

    void onAdLoaded(AdSlotBean adSlotBean);
}
