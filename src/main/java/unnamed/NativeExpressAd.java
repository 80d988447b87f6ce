/*
 * Base class for an adapter that loads native express ads for one placement. The full constructor
 * stores the activity, placement, load callback, listener and size. Subclasses implement load()
 * and report results through params. getExpressView, render and destroy do nothing here until a
 * subclass overrides them. With the no-argument constructor every field keeps its default:
 * position 1, the others null, 0 or false.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A native express ad. The network adapters (GdtExpressNativeAd, KsFeedAdLoader...) extend it to
 * load a placement's ads; each loaded ad is handed to the app as a NativeAd, which gives its view
 * through getExpressView(), render() and destroy().
 */
public abstract class NativeExpressAd {
    /**
     * Held weakly, so a pending load does not keep the activity from being garbage collected;
     * get() returns null once it has been.
     */
    public WeakReference<Activity> activityRef;
    public String placementId;
    public NativeExpressLoadCallback params;
    /**
     * 广告交互事件监听
     */
    public AdLoadListener adSlot;
    public float width;
    public float height;
    /**
     * 请求广告个数
     */
    public int position = 1;
    public int ecpm;
    /**
     * 视频自动播放时静音
     */
    public boolean loaded;
    public boolean soundEnabled;

    public NativeExpressAd() {
    }

    public NativeExpressAd(Activity activity, String placementId, NativeExpressLoadCallback params, AdLoadListener adSlot, float width, float height) {
        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
        this.params = params;
        this.adSlot = adSlot;
        this.width = width;
        this.height = height;
    }

    public abstract void load();

    /**
     * The default view is null, so a subclass that shows an ad must override this.
     */
    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void destroy() {
    }
}
