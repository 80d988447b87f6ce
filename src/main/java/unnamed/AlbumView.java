/*
 * The screen AlbumPresenter feeds: the album list, one album's detail, or an error text.
 */
package unnamed;

import com.game.strategy.ui.bean.AlbumBean;
import com.game.strategy.ui.bean.AlbumDetailBean;

public interface AlbumView {
    void showAlbums(AlbumBean albumBean);

    void showDetail(AlbumDetailBean albumDetailBean);

    void showError(String message);
}
