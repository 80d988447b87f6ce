package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultBean;

public class BeanRequestPresenter extends BasePresenter<BeanView> {
    public BeanApi api;

    public BeanRequestPresenter(Activity activity, BeanView view) {
        super(activity, view);
        api = new BeanApi();
    }

    public void requestBean(String appid, String appSecret) {
        api.request(appid, appSecret, new ResponseObserver<DefaultBean>() {
            @Override
            public void onNext(DefaultBean mBean) {
                ((BeanView) view).onBeanLoaded(mBean);
            }

            @Override
            public void onError(Throwable e) {
                ((BeanView) view).showError(e.getLocalizedMessage() + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
