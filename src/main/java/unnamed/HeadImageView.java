package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

/**
 * The settings screen as HeadImagePresenter reports to it. The presenter calls onBeanLoaded and
 * the screen implements onHeadUpdated: one callback under two names.
 */
public interface HeadImageView {

    void onHeadUpdated(DefaultBean response);

    void showError(String msg);

    default void onBeanLoaded(DefaultBean bean) {
        onHeadUpdated(bean);
    }
}
