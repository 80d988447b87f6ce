/*
 * Loads album lists and album details through ApiRequest.get and passes each parsed bean or error
 * message to the AlbumView. ApiRequest delivers these on the main thread, so the view can update
 * directly.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.AlbumBean;
import com.game.strategy.ui.bean.AlbumDetailBean;

import java.util.Collections;

/** Loads the albums of a strategy type and one album's detail. */
public class AlbumPresenter extends BasePresenter<AlbumView> {

    public AlbumPresenter(Activity activity, AlbumView view) {
        super(activity, view);
    }

    /**
     * The title is sent as the query parameter title, for example /api/album/list?title=abc.
     */
    public void loadAlbums(String title) {
        ApiRequest.get("/api/album/list", Collections.singletonMap("title", title), AlbumBean.class, new ResponseObserver<AlbumBean>() {
            @Override
            public void onNext(AlbumBean albumBean) {
                view.showAlbums(albumBean);
            }

            @Override
            public void onError(Throwable e) {
                // getLocalizedMessage may be null, for example for an exception without a message.
                view.showError(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same flow, with the album id sent as the query parameter id.
     */
    public void loadAlbumDetail(String id) {
        ApiRequest.get("/api/album/detail", Collections.singletonMap("id", id), AlbumDetailBean.class, new ResponseObserver<AlbumDetailBean>() {
            @Override
            public void onNext(AlbumDetailBean albumDetailBean) {
                view.showDetail(albumDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getLocalizedMessage());
            }

            // Empty, since the one answer is already handled in onNext.
            @Override
            public void onComplete() {
            }
        });
    }
}
