package unnamed;

import com.game.strategy.ui.bean.StrategyPageBean;

public interface StrategyView2 {
    void onStrategyPageLoaded(StrategyPageBean bean);

    void showError(String msg);
}
