package unnamed;

import com.game.strategy.ui.bean.DefaultListBean;

/**
 * The search list's view. PresenterListImpl calls showList; SearchActivity implements it as
 * showSearchResults.
 */
public interface PresenterView {

    void showSearchResults(DefaultListBean response);

    default void showList(DefaultListBean response) {
        showSearchResults(response);
    }

    void showError(String msg);
}
