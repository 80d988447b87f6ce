/*
 * Abstract base that holds a player view created through a plugin class loader and forwards
 * window, key and lifecycle events to it. The constructor takes the shared PlayerConfig, installs
 * a DefaultCallback and registers a PlayerEventListener for this object with PlayerEventBus.
 * initPlayer then builds the player through ProxyFactory and calls the subclass's onInitialize
 * only when deferInit is false. registerListeners attaches the one callback to each player event,
 * and onAction and onReset detach them all. Every dispatch method does nothing while player is
 * null, so calls made before initPlayer are dropped.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

public abstract class PlayerViewBase extends Observable {

    public PlayerConfig config;
    public Context context;
    /**
     * The player keeps the reference it was given in registerListeners, so replacing this field
     * afterwards does not reach events that are already registered.
     */
    public PlayerCallback callback;
    public PlayerView player;
    public RelativeLayout container;
    public HashMap<String, String> extras;
    /**
     * True by default, so initPlayer skips onInitialize unless the flag is cleared before it runs.
     */
    public boolean deferInit = true;
    public String sourceUrl;

    public PlayerViewBase(Context context) {
        config = PlayerConfig.getInstance();
        player = null;

        this.context = context;
        callback = new DefaultCallback();
        PlayerEventBus.getInstance().register(this.context, new PlayerEventListener(this));
    }

    public abstract void onInitialize();

    /**
     * Both arguments are ignored; any action only detaches every player listener.
     */
    public void onAction(String name, int num) {
        removeListeners();
    }

    public void onReset() {
        // The empty name and 1 have no effect, since onAction does not read them.
        onAction("", 1);
    }

    /**
     * A null or empty map leaves the current extras in place. The map is stored as given rather
     * than copied, and a Map that is not a HashMap fails the cast with ClassCastException.
     */
    public void setExtras(final Map<String, String> map) {
        if (map != null && map.size() > 0) {
            this.extras = (HashMap<String, String>) map;
        }
    }

    public void dispatchWindowFocus(boolean has) {
        if (this.player != null) {
            this.player.onWindowFocusChanged(has);
        }
    }

    public boolean dispatchKeyDown(int code, KeyEvent event) {
        if (this.player != null) {
            return this.player.onKeyDown(code, event);
        }
        return false;
    }

    /**
     * Returns null for a null or empty map, or if the JSONObject constructor throws; for example,
     * a map holding key a with value b gives a JSON object with one string member.
     */
    public JSONObject toJson(Map<String, String> map) {
        JSONObject jo = null;
        if (map != null && map.size() > 0) {
            try {
                jo = new JSONObject(map);
            } catch (Exception ex) {
            }
        }
        return jo;
    }

    public void dispatchWindowVisibility(int visibility) {
        if (this.player != null) {
            this.player.onWindowVisibilityChanged(visibility);
        }
    }

    public void dispatchStart() {
        if (this.player != null) {
            // Start is forwarded as resume, so the same call serves both first start and returning
            // to the foreground.
            this.player.resume();
        }
    }

    public void setSourceUrl(String url) { this.sourceUrl = url;}

    /**
     * Replaces any existing player without detaching its listeners, and loads the player class
     * with the plugin loader, not this class's loader.
     */
    public void initPlayer() {
        // the player implementation is loaded from the plugin class loader
        ClassLoader loader = PluginClassLoader.getLoader(this.context);
        // The player is built with a single Context argument, so its class needs a constructor
        // that takes one Context.
        player = (PlayerView) ProxyFactory.create(PlayerEvents.PLAYER_CLASS, loader,
                new Class[]{Context.class}, this.context);

        if (!deferInit) {
            onInitialize();
        }
    }

    /**
     * Registers nothing if initPlayer has not run yet, and it does not retry later, so it must be
     * called after initPlayer.
     */
    public void registerListeners() {
        if (this.player != null) {
            this.player.setListener(PlayerEvents.EVENT_M, this.callback);
            this.player.setListener(PlayerEvents.EVENT_N, this.callback);
            this.player.setListener(PlayerEvents.EVENT_P, this.callback);
            this.player.setListener(PlayerEvents.EVENT_Q, this.callback);
            this.player.setListener(PlayerEvents.EVENT_U, this.callback);
            this.player.setListener(PlayerEvents.EVENT_J, this.callback);
            this.player.setListener(PlayerEvents.EVENT_V, this.callback);
            this.player.setListener(PlayerEvents.EVENT_K, this.callback);
            this.player.setListener(PlayerEvents.EVENT_R, this.callback);
            this.player.setListener(PlayerEvents.EVENT_S, this.callback);
            this.player.setListener(PlayerEvents.EVENT_O, this.callback);
            this.player.setListener(PlayerEvents.EVENT_L, this.callback);
            this.player.setListener(PlayerEvents.EVENT_Z, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_A, this.callback);
            this.player.setListener(PlayerEvents.EVENT_X, this.callback);
            this.player.setListener(PlayerEvents.EVENT_T, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_B, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_C, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_D, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_E, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_F, this.callback);
            this.player.setListener(PlayerEvents.EVENT_UPPER_G, this.callback);
            this.player.setListener(PlayerEvents.EVENT_Y, this.callback);
            this.player.setListener(PlayerEvents.EVENT_W, this.callback);
        }
    }

    public void dispatchAttachedToWindow() {
        if (this.player != null) {
            this.player.onAttachedToWindow();
        }
    }

    public void dispatchDetachedFromWindow() {
        if (this.player != null) {
            this.player.onDetachedFromWindow();
        }
    }

    public void removeListeners() {
        if (this.player != null) {
            this.player.removeAllListeners();
        }
    }

    public class DefaultCallback implements PlayerCallback {
    }
}
