package unnamed;

import com.game.strategy.ui.bean.StrategyBean;

/**
 * Receives either a loaded strategy or an error text from the detail presenter.
 */
public interface DetailView {

    void showStrategy(StrategyBean bean);

    void showError(String msg);
}
