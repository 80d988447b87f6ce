/*
 * Robolectric tests of the own ad path run against a StubServer. request sends a slot request
 * through AdDownloadManager with a chosen position written into the body, and returns the first
 * slot bean. The tests then check the recorded request body and the answer codes, including how a
 * withheld subscriber id is handled. They also follow the APK download to the installer intent and
 * check the track calls and stored sizes that the download and InstallReceiver produce. JUnit
 * builds a new instance for each test, so every test gets a fresh server and Activity from the
 * field initialisers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.game.strategy.receiver.InstallReceiver;
import com.game.strategy.ui.bean.ad.AdSlotBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubserver.StubServer;

/** The own ad server: the slot request, an unknown slot, the download to the installer and the install reports. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdTest {

    private final StubServer server = StubServer.start();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdSlotBean request(String position) throws InterruptedException {
        final List<AdSlotBean> got = new ArrayList<>();
        // showError does nothing, so a failed request surfaces only as the assertion at the end of
        // waitFor.
        AdDownloadManager.create(activity).requestAd(null, new AdRequestCallback(activity, new AdSlotListener() {
            @Override
            public void onSlotLoaded(AdSlotBean result) {
                got.add(result);
            }

            @Override
            public void showError(String msg) {
            }
        }) {
            @Override
            public void onRequestBody(com.google.gson.JsonObject body) {
                // Overrides the slot position in adSlotInfoParam before delegating; super must
                // still run so the changed body is what gets sent.
                body.getAsJsonObject("adSlotInfoParam").addProperty("position", position);
                super.onRequestBody(body);
            }
        });
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of looper idle plus a 25 ms sleep, about five seconds, then
        // asserts once more so a condition that never became true fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void slotRequestCarriesDeviceAndSlotAndAnswersAnAd() throws Exception {
        AdSlotBean ad = request("splash");
        assertEquals(0, ad.getCode());
        assertTrue(((String) ad.getData().getAds().getImageSrcs().get(0)).startsWith(server.url()));
        // The last recorded slot call is the one this test's request just made.
        StubServer.Call call = server.hits("/api/ownad/slot").get(server.hits("/api/ownad/slot").size() - 1);
        assertTrue(call.body.contains("\"packageName\":\"com.game.strategy\""));
        assertTrue(call.body.contains("\"channelId\":26"));
        // An unknown position still gets an answer, with code 1 instead of 0.
        assertEquals(1, request("nowhere").getCode());
    }

    @Test
    public void slotRequestGoesOnWhenThePlatformWithholdsTheSubscriberId() throws Exception {
        // The app holds the permission, but the shadow TelephonyManager is told to refuse
        // phone-state reads. The request must still go out and succeed, sending operatorType 0.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setReadPhoneStatePermission(false);
        try {
            assertEquals(0, request("splash").getCode());
            StubServer.Call call = server.hits("/api/ownad/slot").get(server.hits("/api/ownad/slot").size() - 1);
            assertTrue(call.body.contains("\"operatorType\":0"));
        } finally {
            // Restored in finally so the refusal ends even when an assertion above fails.
            telephony.setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void downloadEndsInInstallerAndReceiverReportsInstalled() throws Exception {
        AdSlotBean.DataBean.AdsBean ads = request("splash").getData().getAds();
        // Marks external storage as mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdDownloadManager manager = AdDownloadManager.create(activity);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Of the four integers, the test later reads back 30 as the dx parameter of the t3 track
        // call, and cid-1 as its cid; the tracks come from the slot answer fetched just above.
        manager.downloadApk(server.url() + "/api/ownad/apk/com.example.game.apk", new NotificationCompat.Builder(activity, "1"), nm,
                10, 20, 30, 40, null, null, null, null, null, ads.getTracks(), null, "cid-1", 1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer through a content URI under the app's provider authority,
        // typed as a package archive.
        assertEquals("com.game.strategy.myprovider", install.getData().getAuthority());
        // Waits until exactly one t5 track call is recorded. By then the t3 and t4 calls checked
        // below must already exist.
        waitFor(() -> server.hits("/api/ownad/track").stream().filter(c -> c.query.contains("ev=t5")).count() == 1);
        StubServer.Call start = server.hits("/api/ownad/track").stream().filter(c -> c.query.contains("ev=t3")).findFirst().get();
        assertEquals("30", start.param("dx"));
        assertEquals("cid-1", start.param("cid"));
        assertNotNull(server.hits("/api/ownad/track").stream().filter(c -> c.query.contains("ev=t4")).findFirst().orElse(null));

        // InstallReceiver is driven only after splash_startSize has been stored by the download.
        waitFor(() -> !SpUtils.getString("splash_startSize", activity).isEmpty());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // The receiver is called directly with a PACKAGE_ADDED intent for the downloaded package,
        // instead of waiting for a real broadcast.
        new InstallReceiver().onReceive(activity, added);
        waitFor(() -> server.hits("/api/ownad/track").stream().anyMatch(c -> c.query.contains("ev=t6")));
        // Once the t6 report has gone out, splash_installedSize reads back as empty.
        assertEquals("", SpUtils.getString("splash_installedSize", activity));
    }
}
