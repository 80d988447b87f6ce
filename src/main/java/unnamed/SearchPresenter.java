/*
 * Sends a search through SearchRepository and hands the answer, or the error message, to the
 * SearchView kept by BasePresenter.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.DefaultListBean;

public class SearchPresenter extends BasePresenter<SearchView> {

    public SearchRepository repository;

    public SearchPresenter(Activity activity, SearchView v) {
        super(activity, v);
        // Each presenter makes its own repository at construction.
        repository = new SearchRepository();
    }


    /**
     * Loads the list for the given type. Success goes to showSearchResults; failure passes the throwable's
     * localized message to showError, and that message can be null.
     */
    public void loadList(String type) {

        // The type argument is sent as the search keyword. onComplete is ignored, so only onNext
        // or onError reaches the view.
        repository.requestList(type, new ResponseObserver<DefaultListBean>() {
            @Override
            public void onNext(DefaultListBean dataBean) {
                view.showSearchResults(dataBean);
            }

            @Override
            public void onError(Throwable tr) {
                view.showError(tr.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
