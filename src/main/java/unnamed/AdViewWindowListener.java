/*
 * Passes window and input callbacks for one AdView on to static accessors of AdView. Size changes
 * and attachment call AdView.b. Attach, detach, key, focus and visibility events are handed to the
 * object that AdView.a returns.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.internal.bz;

public class AdViewWindowListener implements bz.a {
    public final AdView adView;
    /**
     * Every callback goes to this one AdView, fixed for the life of the listener.
     */
    public AdViewWindowListener(AdView adview){
        this.adView = adview;
    }
    @Override
    public void a(int width, int height) {
        AdView.b(this.adView);
    }

    @Override
    public void onAttachedToWindow() {
        AdView.b(this.adView);
        // On attach, AdView.b runs first and m is called second.
        AdView.a(this.adView).m();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onDetachedFromWindow() {
        AdView.a(this.adView).n();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event counts as handled exactly when d returns true.
        return AdView.a(this.adView).d(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdView.a(this.adView).c(hasWindowFocus);
    }
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        AdView.a(this.adView).f(visibility);
    }
}
