/*
 * Posts a phone number and an uploaded image key to the avatar endpoint, and reports the
 * DefaultBean through the observer.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultBean;

import java.util.HashMap;
import java.util.Map;

/** Sends the key of an uploaded avatar for a phone; the answer's data is the avatar's URL. */
public class HeadImageApi {

    public void request(String phone, String imageKey, ResponseObserver<DefaultBean> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("key", imageKey);
        // Both values are sent as form parameters named phone and key.
        ApiRequest.post("/api/user/head", params, DefaultBean.class, observer);
    }
}
