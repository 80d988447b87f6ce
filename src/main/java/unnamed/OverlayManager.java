/*
 * Opens overlays, float cards and float balls through a service obtained from
 * OverlayServiceProvider, and is exposed as a process-wide singleton. Each opener swallows
 * exceptions and reports success as a boolean. The URL-based openers accept only URLs that contain
 * the literal "&overlayPosition=". The float openers choose between a direct URI call and a
 * background by-package call, depending on MarketHelper's filter check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

public class OverlayManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile OverlayManager instance = null;

    /**
     * Lifecycle callbacks are registered only when the instance is first created, so the
     * Application passed by any later caller is ignored.
     */
    public static OverlayManager getInstance(Application application) {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                    application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
                }
            }
        }
        return instance;
    }


    /**
     * 打开浮层
     * @param url 跳转链接，需包含overlayPosition参数
     * @return true，成功；false，失败
     */
    public boolean openOverlayUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("&overlayPosition=")) {
            try {
                OverlayServiceProvider.getService(ContextProvider.getContext()).openOverlay(Uri.parse(url));
                // true means only that the service call returned without throwing.
                return true;
            } catch (Exception e) {
                e.toString();
            }
        }
        return false;
    }

    public final String getQueryParameter(Uri uri, String key) {
        // Returns "" for a null or opaque URI. For a hierarchical URI that lacks the key,
        // Uri.getQueryParameter yields null instead.
        return (uri != null && uri.isHierarchical()) ? uri.getQueryParameter(key) : "";
    }


    /**
     * 打开Activity浮层
     * @return true，成功；false，失败
     */
    public boolean openActivityOverlay(Activity activity, int requestCode) {
        try {
            // The Activity is identified to the service only by its toString() text. A null
            // activity throws here and is reported as false.
            OverlayServiceProvider.getService(ContextProvider.getContext()).openActivityOverlay(activity.toString(), requestCode);
            return true;
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }

    /**
     * 打开浮卡浮层
     * @param url 跳转链接，需包含overlayPosition参数
     * @return true，成功；false，失败
     */
    public boolean openFloatCard(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("&overlayPosition=")) {
            try {
                final OverlayService overlayService = OverlayServiceProvider.getService(ContextProvider.getContext());
                // When the filter disallows the card, it is opened by package name instead,
                // passing the URL's packageName query value and this app's own package name.
                if (MarketHelper.getInstance().isAllowed(AdFilter.FLOAT_CARD)) {
                    overlayService.openFloatCard(Uri.parse(url));
                } else {

                    // The thread is started and the method returns true at once. A RemoteException
                    // inside the thread is ignored and never changes the result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                overlayService.openFloatCardByPackage(getQueryParam(OverlayManager.this, Uri.parse(url), "packageName"), ContextProvider.getContext().getPackageName());
                            } catch (RemoteException ignored) {
                            }
                        }
                    }).start();
                }

                return true;
            } catch (Exception e) {
                e.toString();
            }
        }
        return false;
    }


    /**
     * 打开浮球浮层
     * @param url 跳转链接，需包含overlayPosition参数
     * @return true，成功；false，失败
     */
    public boolean openFloatBall(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("&overlayPosition=")) {

            try {
                final OverlayService overlayService = OverlayServiceProvider.getService(ContextProvider.getContext());
                // Gated by the same AdFilter.FLOAT_CARD check as openFloatCard, with the same
                // split between the direct call and the by-package call.
                if (MarketHelper.getInstance().isAllowed(AdFilter.FLOAT_CARD)) {
                    overlayService.openFloatBall(Uri.parse(url));
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                overlayService.openFloatBallByPackage(getQueryParam(OverlayManager.this, Uri.parse(url), "packageName"), ContextProvider.getContext().getPackageName());
                            } catch (RemoteException ignored) {
                            }
                        }
                    }).start();
                }

                return true;
            } catch (Exception e) {
                e.toString();
            }
        }
        return false;
    }

    /**
     * Static bridge that lets the anonymous Runnables reach the enclosing instance's
     * getQueryParameter.
     */
    public static String getQueryParam(OverlayManager instance, Uri uri, String key) {
        return instance.getQueryParameter(uri, key);
    }
}
