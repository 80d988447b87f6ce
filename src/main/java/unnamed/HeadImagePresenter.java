/*
 * Presenter that sends an avatar update through HeadImageApi and passes the result, or an error
 * message, to its HeadImageView.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultBean;

public class HeadImagePresenter extends BasePresenter<HeadImageView> {
    public HeadImageApi api;

    public HeadImagePresenter(Activity activity, HeadImageView view) {
        super(activity, view);
        // Each presenter gets its own API object.
        api = new HeadImageApi();
    }

    public void updateHeadImage(String phone, String imageKey) {
        api.request(phone, imageKey, new ResponseObserver<DefaultBean>() {
            @Override
            public void onNext(DefaultBean mBean) {
                view.onHeadUpdated(mBean);
            }

            @Override
            public void onError(Throwable e) {
                // The text shown is the localized message immediately followed by the plain
                // message.
                view.showError(e.getLocalizedMessage() + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
