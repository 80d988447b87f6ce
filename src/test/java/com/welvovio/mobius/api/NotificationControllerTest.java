/*
 * Checks the download-ad flow end to end against StubServer, from the click through the
 * notification controls to the installer and the tracking reports. Each test starts the server
 * through MobiusTestSupport, loads a native ad feed into an activity and clicks an ad with
 * AdClickHandler. Downloads and reports run off the test thread, so the tests then use waitFor on
 * server hits, on the NotificationController singleton's notification or on started activities.
 * Tracking requests are matched to the ad by its subtitle, which they carry in their ad parameter.
 */
package com.welvovio.mobius.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.game.strategy.R;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;
import unnamed.AdClickHandler;
import unnamed.DownloadManager;
import unnamed.ExtractResult;
import unnamed.MobiusTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
    @Test
    public void downloadAdPausesAndContinuesFromItsNotificationThenHandsTheApkToTheInstaller() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtractResult ad = MobiusTestSupport.loadNative(activity, "feed-dl").get(0).adInfo;
        String key = ad.getSubtitle();
        assertEquals(6, ad.getType());

        AdClickHandler.getInstance().handleClick(activity, ad);
        // The click starts a download; waiting for one request to the APK path confirms it began,
        // and the ad's image field holds that URL.
        MobiusTestSupport.waitFor(() -> server.hits("/mobius/res/app.apk").size() == 1);
        String apkUrl = ad.getImage();
        assertEquals(server.url() + "/mobius/res/app.apk", apkUrl);
        // The click report carries the app id as its appId parameter.
        assertEquals("mobius-media-1", server.hits("/mobius/click").get(0).param("appId"));

        // The same broadcast toggles the download: the first send pauses it and the second resumes
        // it.
        Intent click = new Intent("mobius.click").setPackage(app.getPackageName());
        app.sendBroadcast(click); // pause
        shadowOf(Looper.getMainLooper()).idle();
        File apk = DownloadManager.getFile(app, apkUrl);
        // The test waits until some bytes are on disk and the notification has been built; the
        // partial file must be smaller than the full 65536-byte APK.
        MobiusTestSupport.waitFor(() -> apk.length() > 0 && NotificationController.getInstance().notification.contentView != null);
        long partial = apk.length();
        assertTrue(partial < 65536);
        // Inflating the notification's RemoteViews shows that the button now offers to continue
        // the download.
        TextView button = NotificationController.getInstance().notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_btn);
        assertEquals("继续", button.getText().toString());

        app.sendBroadcast(click); // continue
        // The resumed download completes and opens the installer activity.
        MobiusTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.game.strategy.mobius.fileprovider", install.getData().getAuthority());
        assertEquals(65536, apk.length());
        // The second APK request asks for a range starting at the bytes already on disk, which
        // shows the download resumed rather than restarted.
        assertEquals("bytes=" + partial + "-", server.hits("/mobius/res/app.apk").get(1).headers.get("range"));
        // Each tracking event is waited for separately, matching both its path and this ad's key.
        for (String event : new String[] {"click", "download", "downloaded", "install"}) {
            MobiusTestSupport.waitFor(() -> server.hits("/mobius/track/" + event).stream()
                    .anyMatch(c -> c.path.equals("/mobius/track/" + event) && key.equals(c.param("ad"))));
        }
    }

    @Test
    public void packageDownloadAdEndsInTheInstalledReport() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtractResult ad = MobiusTestSupport.loadNative(activity, "feed-pkg").stream().map(v -> v.adInfo)
                .filter(a -> a.getType() == AdClickHandler.TYPE_DOWNLOAD).findFirst().get();
        // Clicking the package ad downloads it and opens the installer; installing the game then
        // has to produce exactly one installed report for this ad.
        AdClickHandler.getInstance().handleClick(activity, ad);
        MobiusTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        installGame(app);
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/installed", ad.getSubtitle()).size() == 1);
    }

    /** The user installs the package ad's game. */
    private static void installGame(Application app) {
        // the installed check reads the ad's url as the package name
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = "com.example.game";
        // The package is registered and PACKAGE_ADDED is broadcast for it, which is what lets the
        // installed check find the game.
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
    }

    @Test
    public void aSecondDownloadShowsItsProgressToo() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ExtractResult> ads = MobiusTestSupport.loadNative(activity, "feed-dl").stream().map(v -> v.adInfo)
                .filter(a -> a.getType() == AdClickHandler.TYPE_DOWNLOAD || a.getType() == AdClickHandler.TYPE_DOWNLOAD_RESOLVE)
                .collect(Collectors.toList());
        assertEquals(2, ads.size()); // the APK behind the click resolver, then the package's own
        for (ExtractResult ad : ads) {
            AdClickHandler.getInstance().handleClick(activity, ad);
            // Each click ends at the installer, and its intent is taken off the queue so the next
            // wait sees only the next ad's.
            MobiusTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            shadowOf(app).getNextStartedActivity(); // the installer
            TextView progress = NotificationController.getInstance().notification.contentView.apply(app, new FrameLayout(app))
                    .findViewById(R.id.tv_progress);
            // The total reads 0.06 MB, which is 65536 bytes (0.0625 MB) shown to two decimal
            // places; the assertion message names the ad and its text if the check fails.
            assertTrue(ad.getSubtitle() + ": " + progress.getText(), progress.getText().toString().endsWith(" MB/0.06 MB"));
        }
        installGame(app); // its ad leaves the controller's queue of ads waiting to install
        // Only the second ad, the package's own, is expected to send the installed report.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/installed", ads.get(1).getSubtitle()).size() == 1);
    }
}
