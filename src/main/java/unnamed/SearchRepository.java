/*
 * Sends one GET with a single keyword parameter and parses the answer into a DefaultListBean for
 * the observer.
 */
package unnamed;

import com.game.strategy.ui.bean.DefaultListBean;

import java.util.Collections;

/** Searches the strategy titles on the app's server. */
public class SearchRepository {

    public void requestList(String keyword, ResponseObserver<DefaultListBean> observer) {
        ApiRequest.get("/api/content/search", Collections.singletonMap("keyword", keyword), DefaultListBean.class, observer);
    }
}
