/*
 * Screen callbacks: the loaded strategy page bean, or an error message to show.
 */
package unnamed;

import com.game.strategy.ui.bean.StrategyPageBean;

public interface StrategyPageView {
    void onStrategyPageLoaded(StrategyPageBean bean);

    void showError(String msg);
}
