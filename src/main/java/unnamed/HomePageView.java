/*
 * Callbacks for showing a loaded list or an error.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultListBean;

public interface HomePageView {

    void showCities(DefaultListBean bean);

    void showError(String msg);
}
