package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

/**
 * The settings screen as BeanRequestPresenter reports to it. The presenter calls onBeanLoaded and
 * the screen implements onHeadUpdated: one callback under two names.
 */
public interface BeanView {

    void onHeadUpdated(DefaultBean response);

    void showError(String msg);

    default void onBeanLoaded(DefaultBean bean) {
        onHeadUpdated(bean);
    }
}
