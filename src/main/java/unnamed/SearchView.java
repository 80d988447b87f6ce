package unnamed;

import com.game.strategy.ui.bean.DefaultListBean;

/**
 * The search list's view. SearchPresenter calls showList; SearchActivity implements it as
 * showSearchResults.
 */
public interface SearchView {

    void showSearchResults(DefaultListBean response);

    default void showList(DefaultListBean response) {
        showSearchResults(response);
    }

    void showError(String msg);
}
