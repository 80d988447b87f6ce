/*
 * Contract for an embedded player: the host configures it from JSON, attaches it to a
 * RelativeLayout, and forwards lifecycle, window and key events.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public interface PlayerView {

    void initPlayer(JSONObject config, JSONObject extra);

    void attachView(RelativeLayout layout_player);

    void updateParams(JSONObject params);

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    void pause();

    void removeAllListeners();

    /**
     * Callbacks are registered per message name; removeAllListeners drops every one of them.
     */
    void setListener(String msgName, PlayerCallback callback);

    void resume();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean isPlaying();

    void onWindowFocusChanged(boolean hasFocus);

    void onWindowVisibilityChanged(int visibility);
}
