/*
 * Callbacks a presenter drives: one for each kind of payment order bean, and one for an error
 * message.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultBean;
import com.game.strategy.ui.bean.WechatBean;

/** The unlock screen as its presenter sees it: the orders the server created. */
public interface PayView {

    void onAlipayOrder(DefaultBean defaultBean);

    void onWechatOrder(WechatBean wechatBean);

    void showError(String msg);
}
