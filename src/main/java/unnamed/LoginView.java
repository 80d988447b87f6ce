/*
 * The screen-side interface that LoginPresenter drives with login results and errors.
 */
package unnamed;

import com.game.strategy.ui.bean.UserBean;

/** The login screen as LoginPresenter reports to it. */
public interface LoginView {

    void onUserLoaded(UserBean userBean);

    void showError(String message);
}
