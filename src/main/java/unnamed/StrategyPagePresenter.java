/*
 * Sends one GET with title and page parameters and passes the parsed StrategyPageBean, or the
 * error's localized message, to the view.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.StrategyPageBean;

import java.util.HashMap;
import java.util.Map;

/** Loads one page of a strategy by its title and page index ("0", "1", ...). */
public class StrategyPagePresenter extends BasePresenter<StrategyPageView> {

    public StrategyPagePresenter(Activity activity, StrategyPageView view) {
        super(activity, view);
    }

    public void loadStrategyPage(String title, String page) {
        // A new map for each call; both values are sent as strings, so page arrives already
        // formatted.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("page", page);
        ApiRequest.get("/api/strategy/page", params, StrategyPageBean.class, new ResponseObserver<StrategyPageBean>() {
            @Override
            public void onNext(StrategyPageBean bean) {
                view.onStrategyPageLoaded(bean);
            }

            @Override
            public void onError(Throwable e) {
                // getLocalizedMessage can be null, and then null reaches showError.
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
