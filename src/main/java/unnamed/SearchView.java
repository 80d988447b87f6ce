/*
 * showSearchResults receives the parsed list; showError receives a message that can be null.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultListBean;

/**
 * The search list's view, as SearchPresenter reports to it.
 */
public interface SearchView {

    void showSearchResults(DefaultListBean response);

    void showError(String msg);
}
