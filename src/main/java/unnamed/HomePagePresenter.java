/*
 * Presenter that fetches a category's content list and shows it, or shows a fixed error, on its
 * HomePageView.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultListBean;

import java.util.Collections;

public class HomePagePresenter extends BasePresenter<HomePageView> {

    public HomePagePresenter(Activity activity, HomePageView v) {
        super(activity, v);
    }

    /**
     * Loads the names of a category. A failed request shows the same "网络异常" as an empty answer.
     */
    public void loadData(String category) {
        // The query carries the single parameter category; the answer is parsed as a
        // DefaultListBean.
        ApiRequest.get("/api/content/list", Collections.singletonMap("category", category), DefaultListBean.class, new ResponseObserver<DefaultListBean>() {
            @Override
            public void onNext(DefaultListBean bean) {
                view.showCities(bean);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure shows the same fixed text, whatever the cause.
                view.showError("网络异常");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
