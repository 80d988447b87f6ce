/*
 * onResult receives the DefaultBean answer; showError receives a failure message.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

/**
 * The user-name screen as UserNamePresenter reports to it.
 */
public interface ResultView {

    void onResult(DefaultBean result);

    void showError(String message);
}
