/*
 * Builds parameter maps, sends them through ApiRequest.post, and routes each result to the
 * LoginView held by BasePresenter.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to text a login code to a phone, and logs in with phone, code and device id.
 * Both answers go to onUserLoaded; a failed request goes to showError.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(Activity activity, LoginView view) {
        super(activity, view);
    }

    public void sendCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The code request is also parsed as a UserBean, so its answer reaches onUserLoaded just
        // like a login.
        ApiRequest.post("/api/user/code", params, UserBean.class, observer());
    }

    public void login(String phone, String code, String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("deviceId", deviceId);
        ApiRequest.post("/api/user/login", params, UserBean.class, observer());
    }

    /**
     * Each request gets a new observer, and every observer only forwards to the view.
     */
    private ResponseObserver<UserBean> observer() {
        return new ResponseObserver<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                view.onUserLoaded(userBean);
            }

            @Override
            public void onError(Throwable e) {
                // getLocalizedMessage can return null, so showError may receive null.
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
