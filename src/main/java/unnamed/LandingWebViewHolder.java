/*
 * Keeps one process-wide web view, and a flag for whether it is attached, so the same page can
 * move between screens.
 */
package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Holds the one landing-page web view that LandingPageManager moves between activities.
 */
public class LandingWebViewHolder {
    public static LandingWebViewHolder instance;

    public WebView webView;
    /**
     * Set to false by detach; nothing here sets it to true.
     */
    public boolean attached;

    public synchronized static LandingWebViewHolder getInstance() {
        if (instance == null) {
            instance = new LandingWebViewHolder();
        }
        return instance;
    }

    /**
     * Removes the web view from its parent, if it has one.
     */
    public void detach() {
        // A view can have only one parent, so it must be removed before being added elsewhere; the
        // webView reference itself is kept.
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        attached = false;
    }
}
