/*
 * Keeps the shared landing-page WebView from LandingWebViewHolder on screen across activities.
 * Registered as lifecycle callbacks, it moves the view into each resumed activity's content and
 * detaches it when that activity pauses; the other callbacks only log. runOnMainThread runs
 * labelled tasks on the main looper and logs their failures instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LandingPageManager implements Application.ActivityLifecycleCallbacks {
    public static LandingPageManager instance;
    public boolean added = false;

    /**
     * synchronized ensures concurrent first calls create only one instance, although the public
     * static field can still be assigned directly.
     */
    public synchronized static LandingPageManager getInstance() {
        if (instance == null) {
            instance = new LandingPageManager();
        }
        return instance;
    }

    /**
     * Static setter that returns the value it stored, so callers can assign and test in one
     * expression.
     */
    public static boolean setAdded(LandingPageManager manager, boolean added) {
        manager.added = added;
        return added;
    }

    public void runOnMainThread(final LandingPageTask task) {
        try {
            // Binding the Handler to the main looper makes the task run on the UI thread whatever
            // thread calls this. The outer catch covers failure to create the Handler or to post.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the task are logged with its label rather than propagating
                    // into the main looper.
                    try {
                        task.run();
                    } catch (Throwable e) {
                        LogUtil.logWithLevel(0, "LandingPage", "主线程执行失败 " + task.label, e);
                    }
                }
            });
        } catch (Throwable e) {
            LogUtil.logWithLevel(0, "LandingPage", "主线程执行失败" + task.label, e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.logWithLevel(2, "LandingPage", "activity created " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.logWithLevel(2, "LandingPage", "activity started " + activity);

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.logWithLevel(2, "LandingPage", "activity resumed " + activity);
        LandingWebViewHolder landingPage = LandingWebViewHolder.getInstance();
        try {
            // Move the shared web view into the resumed activity's content view
            if (activity != null && landingPage.webView != null) {
                // detach runs before addView because Android's addView throws when the view still
                // has a parent.
                landingPage.detach();
                ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                LogUtil.logWithLevel(2, "LandingPage", "add to " + content);
                // Index 0 places the web view behind the existing content children, and -1 for
                // both sizes is MATCH_PARENT, so it fills the content frame.
                content.addView(landingPage.webView, 0, new FrameLayout.LayoutParams(-1, -1));
                landingPage.attached = true;
            }
        } catch (Throwable e) {
            LogUtil.logWithLevel(0, "LandingPage", "添加WebView失败", e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.logWithLevel(2, "LandingPage", "activity paused" + activity);
        LandingWebViewHolder landingPage = LandingWebViewHolder.getInstance();
        // Pairs with onActivityResumed: the view leaves each activity before the next resumed one
        // adds it.
        landingPage.detach();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.logWithLevel(2, "LandingPage", "activity stopped " + activity);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.logWithLevel(2, "LandingPage", "activity save state " + activity);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.logWithLevel(2, "LandingPage", "activity destroy " + activity);

    }

    public static abstract class LandingPageTask implements Runnable {
        public String label;

        public LandingPageTask(String label) {
            this.label = label;
        }
    }
}
