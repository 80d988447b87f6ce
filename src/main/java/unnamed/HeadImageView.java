/*
 * Callbacks the avatar update reports to.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

/**
 * The settings screen as HeadImagePresenter reports to it.
 */
public interface HeadImageView {

    void onHeadUpdated(DefaultBean response);

    void showError(String msg);
}
