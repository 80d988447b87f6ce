/*
 * Posts the caller's JSON parameters to one of two order endpoints and passes the parsed reply, or
 * the error's message, to the PayView held by BasePresenter.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultBean;
import com.game.strategy.ui.bean.WechatBean;
import com.google.gson.JsonObject;

/** Asks the app's server to create a pay order (busiType, deviceId, payMoney, userPhone). */
public class UnlockPresenter extends BasePresenter<PayView> {

    public UnlockPresenter(Activity activity, PayView view) {
        super(activity, view);
    }

    public void createAlipayOrder(JsonObject params) {
        // params is serialized with toString, so its JSON text is the request body; the reply is
        // parsed as DefaultBean.
        ApiRequest.postJson("/api/pay/alipay", params.toString(), DefaultBean.class, new ResponseObserver<DefaultBean>() {
            @Override
            public void onNext(DefaultBean defaultBean) {
                view.onAlipayOrder(defaultBean);
            }

            @Override
            public void onError(Throwable e) {
                // getLocalizedMessage can be null, so showError may receive null.
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void createWechatOrder(JsonObject params) {
        // Same flow as createAlipayOrder, but the reply is parsed as WechatBean and goes to
        // onWechatOrder.
        ApiRequest.postJson("/api/pay/wechat", params.toString(), WechatBean.class, new ResponseObserver<WechatBean>() {
            @Override
            public void onNext(WechatBean wechatBean) {
                view.onWechatOrder(wechatBean);
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
