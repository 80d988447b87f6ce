/*
 * Builds a form map with keys phone and userName and posts it; the observer receives the
 * DefaultBean reply.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

import java.util.HashMap;
import java.util.Map;

/** Saves a new user name for a phone; the answer's data is the name as stored. */
public class UserNameRepository {

    public void saveUserName(String phone, String userName, ResponseObserver<DefaultBean> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // HashMap accepts null values, so a null userName is still put under its key.
        params.put("userName", userName);
        ApiRequest.post("/api/user/name", params, DefaultBean.class, observer);
    }
}
