/*
 * Four GET requests follow one pattern. Each passes an Observer subclass that implements only
 * onNext, while the inner Observer class sends every error to showError and ignores completion.
 * Three requests send no parameters; the detail request sends the id.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.AdviceBean;
import com.game.strategy.ui.bean.DefaultListBean;
import com.game.strategy.ui.bean.NewStrategyBean;
import com.game.strategy.ui.bean.NewStrategyDetailBean;

import java.util.Collections;

/**
 * The strategy tab's requests: advice list, new strategies, strategy types and one strategy's
 * detail. Each answer goes to its show method; a failure passes its message to showError.
 */
public class StrategyPresenter extends BasePresenter<StrategyView> {

    public StrategyPresenter(Activity activity, StrategyView view) {
        super(activity, view);
    }

    public void getAdviceList() {
        ApiRequest.get("/api/strategy/advice", Collections.emptyMap(), AdviceBean.class, new Observer<AdviceBean>() {
            @Override
            public void onNext(AdviceBean bean) {
                view.showAdvice(bean);
            }
        });
    }

    public void getNewStrategyList() {
        ApiRequest.get("/api/strategy/new", Collections.emptyMap(), NewStrategyBean.class, new Observer<NewStrategyBean>() {
            @Override
            public void onNext(NewStrategyBean bean) {
                view.showNewStrategies(bean);
            }
        });
    }

    public void getStrategyTypes() {
        // Types come back as a DefaultListBean, the same bean the search returns.
        ApiRequest.get("/api/strategy/types", Collections.emptyMap(), DefaultListBean.class, new Observer<DefaultListBean>() {
            @Override
            public void onNext(DefaultListBean bean) {
                view.showStrategyTypes(bean);
            }
        });
    }

    public void getStrategyDetail(String id) {
        // The id is the only parameter.
        ApiRequest.get("/api/strategy/detail", Collections.singletonMap("id", id), NewStrategyDetailBean.class, new Observer<NewStrategyDetailBean>() {
            @Override
            public void onNext(NewStrategyDetailBean bean) {
                view.showStrategyDetail(bean);
            }
        });
    }

    /**
     * An inner class rather than a static one, so each Observer can reach the presenter's view;
     * each subclass supplies only onNext.
     */
    public abstract class Observer<T> implements ResponseObserver<T> {
        @Override
        public void onError(Throwable e) {
            // Shared by all four requests, so every failure looks the same to the view, and its
            // message can be null.
            view.showError(e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {
        }
    }
}
