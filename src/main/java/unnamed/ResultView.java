package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

/**
 * The user-name screen as UserNamePresenter reports to it. The presenter calls showResult and
 * the screen implements onResult: one callback under two names.
 */
public interface ResultView {

    void onResult(DefaultBean result);

    void showError(String message);

    default void showResult(DefaultBean result) {
        onResult(result);
    }
}
