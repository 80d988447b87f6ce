/*
 * One show method for each StrategyPresenter request, plus showError, which receives the failure
 * message of any of them.
 */
package unnamed;

import com.game.strategy.ui.bean.AdviceBean;
import com.game.strategy.ui.bean.DefaultListBean;
import com.game.strategy.ui.bean.NewStrategyBean;
import com.game.strategy.ui.bean.NewStrategyDetailBean;

public interface StrategyView {
    void showAdvice(AdviceBean bean);

    void showNewStrategies(NewStrategyBean result);

    void showStrategyDetail(NewStrategyDetailBean result);

    void showStrategyTypes(DefaultListBean result);

    void showError(String msg);
}
