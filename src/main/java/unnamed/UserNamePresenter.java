/*
 * Sends a user-name change through UserNameRepository and reports the parsed DefaultBean to the
 * ResultView as onResult.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultBean;

public class UserNamePresenter extends BasePresenter<ResultView> {

    /**
     * One repository per presenter; it holds no state, so each call builds its own request.
     */
    public UserNameRepository repository = new UserNameRepository();

    public UserNamePresenter(Activity activity ,ResultView view){
        super(activity ,view);
    }

    /**
     * Runs through the repository's observer. Each result or error goes to the view, and
     * completion does nothing.
     */
    public void updateUserName(String phone ,String userName){

        // phone and userName are passed as given; no null or empty check is done here.
        repository.saveUserName(phone, userName, new ResponseObserver<DefaultBean>() {
            @Override
            public void onNext(DefaultBean defaultBean) {
                view.onResult(defaultBean);
            }

            @Override
            public void onError(Throwable e) {
                // getLocalizedMessage may be null, so the view can receive a null message.
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
