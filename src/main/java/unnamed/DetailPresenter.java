/*
 * Requests one strategy by title from the content API. It passes either the parsed bean or a fixed
 * network-error message to the view supplied at construction.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.StrategyBean;

import java.util.Collections;

public class DetailPresenter extends BasePresenter<DetailView> {

    public DetailPresenter(Activity activity, DetailView v) {
        super(activity, v);
    }

    /** Loads the strategy with this title. */
    public void loadStrategy(String title) {
        // The title is the only request parameter. Results arrive through the observer, whose
        // onComplete does nothing.
        ApiRequest.get("/api/content/strategy", Collections.singletonMap("title", title), StrategyBean.class, new ResponseObserver<StrategyBean>() {
            @Override
            public void onNext(StrategyBean bean) {
                view.showStrategy(bean);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, whatever its cause, shows this same fixed text.
                view.showError("网络异常");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
