/*
 * Routes an ad click. It first records the click with DownloadTracker and looks up the cached
 * AdItem by the ad's footer and subtitle. It then starts a download through
 * NotificationController, opens a deeplink, or opens MobiusAdWebActivity. The cached item is
 * optional: without it a type-6 ad falls through to the deeplink and web path, and deeplink open
 * and fail reports are skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvovio.mobius.api.NotificationController;
import com.welvovio.mobius.api.ad.views.MobiusAdWebActivity;

/**
 * Where a click on a mobius ad leads: a download (type 3; type 6 first asks the click URL for the
 * download link), else the deeplink (category) when an app takes it, else the landing page (url).
 */
public final class AdClickHandler {
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_DOWNLOAD_RESOLVE = 6;
    public static AdClickHandler instance;

    public static synchronized AdClickHandler getInstance() {
        if (instance == null) {
            instance = new AdClickHandler();
        }
        return instance;
    }

    public void handleClick(Context context, final ExtractResult ad) {
        // A null context or ad ends the click silently, before any report is sent.
        if (context == null || ad == null) {
            return;
        }
        DownloadTracker.getInstance().reportClick(ad.getFooter(), ad.getSubtitle());
        AdItem item = AdCacheManager.getInstance().getAd(ad.getFooter(), ad.getSubtitle());
        // The application context is captured for the deferred download, so the Runnable does not
        // hold the calling Context.
        final Context app = context.getApplicationContext();
        // Type 6 needs the cached item to resolve the link; startDownload runs only if and when
        // the item invokes the Runnable.
        if (ad.getType() == TYPE_DOWNLOAD_RESOLVE && item != null) {
            item.requestDownloadLink(ad, new Runnable() {
                @Override
                public void run() {
                    startDownload(app, ad);
                }
            });
            return;
        }
        if (ad.getType() == TYPE_DOWNLOAD) {
            startDownload(app, ad);
            return;
        }
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a value of 0
        // adds no flag.
        int newTask = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        if (!TextUtils.isEmpty(ad.getCategory())) {
            Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getCategory())).addFlags(newTask);
            // A null result means no installed app handles the deeplink, so the click falls
            // through to the web page.
            if (deeplink.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(deeplink);
                if (item != null) item.reportDownloadOpen();
                return;
            }
            // Reported only when a deeplink was given but could not be opened.
            if (item != null) item.reportDownloadFail();
        }
        // With neither a resolvable deeplink nor a url, nothing opens and only the click report
        // has been sent.
        if (!TextUtils.isEmpty(ad.getUrl())) {
            Intent web = new Intent(context, MobiusAdWebActivity.class).addFlags(newTask);
            web.putExtra("web_title", ad.getTitleText());
            web.putExtra("web_link", ad.getUrl());
            context.startActivity(web);
        }
    }

    /**
     * Records the download under the ad's footer and subtitle, then hands the ad to
     * NotificationController.
     */
    public static void startDownload(Context context, ExtractResult ad) {
        DownloadTracker.getInstance().reportDownload(ad.getFooter(), ad.getSubtitle());
        NotificationController.getInstance().showNotification(context, ad);
    }
}
