package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.game.strategy.HostSettings;
import com.game.strategy.MainActivity;
import com.game.strategy.R;
import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.google.gson.Gson;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LaunchRoutes;
import stubserver.StubServer;
import unnamed.SpUtils;

/** The launch: privacy consent, permissions, the ad control's ways out, the own server's splash ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new instance for every test method, so each test starts its own stub server
     * when this field is initialised.
     */
    private final StubServer server = StubServer.start();

    /**
     * Both values are static, so they are put back after every test; otherwise one test's ad
     * source, or the dead port set in serverDownGoesToMain, would carry into the next test.
     */
    @After
    public void reset() {
        LaunchRoutes.source = null;
        HostSettings.server = server.url();
    }

    /**
     * Polls done up to 400 times, at most about 10 s of fake time and 10 s of wall time. Each
     * round advances the main looper's clock by 25 ms so posted timers run, and sleeps 25 ms of
     * real time so threads doing network I/O can post back. If done never holds, the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        fail();
    }

    /**
     * Drains the activity's queue of started intents and returns true at the first one that
     * targets MainActivity, but only if the splash is also finishing. Intents to other screens are
     * consumed and skipped, so a later call only sees intents that no earlier call has read.
     */
    private static boolean startedMain(SplashActivity splash) {
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            // Implicit intents such as ACTION_VIEW have no component, so the null check comes
            // before the class-name compare.
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                return splash.isFinishing();
            }
        }
        return false;
    }

    /**
     * Advances 60 rounds of 100 ms of fake time (6 s in all) with a 25 ms real sleep each, then
     * asserts that no further MainActivity start showed up. It relies on startedMain having
     * already consumed the first start.
     */
    private static void noSecondMain(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertFalse(startedMain(splash));
    }

    /**
     * Shared setup for the start-once tests. It picks the ad source and presets "first" so no
     * consent dialog shows. It grants the storage permission so no request interrupts the launch,
     * then fully sets up the activity.
     */
    private static SplashActivity launch(String source) {
        LaunchRoutes.source = source;
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstRunAsksConsentThenPermissionsAndGoesOnEvenWhenDenied() throws Exception {
        // Neither the "first" pref nor the storage permission is set here, so this run takes the
        // consent-then-permission path.
        LaunchRoutes.source = "none";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // onKeyDown returns true, so the activity itself handles back while the consent dialog is
        // up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Confirming stores "first" = "1", the same value the other tests preset to skip this
        // dialog.
        privacy.findViewById(R.id.tv_confirm).performClick();
        assertEquals("1", SpUtils.getString("first", splash));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(View.VISIBLE, splash.rlAuthority.getVisibility());
        // The control request count is taken before the permission answer, so the +1 below shows
        // that answering sends exactly one ad control request.
        int before = server.hits("/api/ad/control").size();
        // The answer reuses the request's own code and permission list, so the activity matches it
        // to the request it made.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(View.GONE, splash.rlAuthority.getVisibility());
        waitFor(() -> startedMain(splash));
        assertEquals(before + 1, server.hits("/api/ad/control").size());
    }

    @Test
    public void secondRunOfAnAdFreeUserGoesStraightToMain() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        // With "ad" true, the launch must not call the ad control endpoint at all; the unchanged
        // hit count below checks this.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "ad", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = server.hits("/api/ad/control").size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With "first" already set, no dialog of any kind appears.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> startedMain(splash));
        assertEquals(before, server.hits("/api/ad/control").size());
    }

    @Test
    public void serverDownGoesToMain() throws Exception {
        // Binding port 0 gets a free loopback port, and try-with-resources closes it at once. The
        // URL therefore points at a port where nothing listens, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            HostSettings.server = "http://127.0.0.1:" + closed.getLocalPort() + "/down";
        }
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> startedMain(splash));
    }

    @Test
    public void ownServerAdShowsTracksAClickAndOffersTheDownload() throws Exception {
        LaunchRoutes.source = "own";
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad is in place once the container holds exactly one child and that child is an
        // ImageView; by then the placeholder splashHolder must be hidden.
        waitFor(() -> splash.container.getChildCount() == 1 && splash.container.getChildAt(0) instanceof ImageView);
        assertEquals(View.GONE, splash.splashHolder.getVisibility());
        // The show event is tracked after the image appears. clickId comes from the server
        // afterwards and must be known before the click so it can be sent as cid.
        waitFor(() -> server.hits("/api/ownad/track").stream().anyMatch(c -> "show".equals(c.param("ev"))));
        waitFor(() -> splash.clickId != null && !splash.clickId.isEmpty());
        // The touch goes down at (12,34) and up at (56,78). The click track must report dx from
        // the down event's x (12) and uy from the up event's y (78).
        splash.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        splash.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 56, 78, 0));
        splash.container.performClick();
        waitFor(() -> server.hits("/api/ownad/track").stream().anyMatch(c -> "click".equals(c.param("ev"))));
        StubServer.Call click = server.hits("/api/ownad/track").stream().filter(c -> "click".equals(c.param("ev"))).findFirst().get();
        assertEquals("12", click.param("dx"));
        assertEquals("78", click.param("uy"));
        assertEquals(splash.clickId, click.param("cid"));
        // The landing URL ends in an .apk path, so the click shows a download dialog instead of
        // opening a page.
        assertTrue(splash.landingUrl.endsWith("/api/ownad/apk/com.example.game.apk"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Skipping still goes to MainActivity while the download dialog is showing.
        splash.skipView.performClick();
        assertTrue(startedMain(splash));
    }

    @Test
    public void adClickGoesWhereItsInteractionTypeOrDeeplinkSays() throws Exception {
        // Each case builds a fresh activity and feeds it an AdSlotBean straight through
        // onSlotLoaded, so no slot request is made. interactionType 1 opens the landing URL
        // through ACTION_VIEW, while 2 and 0 open it in WebActivity.
        String landing = server.url() + "/api/ownad/track?ev=landing";
        // Each pair is an interactionType and a deeplink. Only the third has a deeplink, and its
        // scheme has no handler, so the deeplink_failed_urls get hit.
        String[][] cases = {{"1", ""}, {"2", ""}, {"0", "strategyguide-none://open"}};
        for (String[] c : cases) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            // Gson's fromJson(String) reads this lenient JSON with unquoted names and single
            // quotes. Each clickUrl carries ev=c followed by the type, so each case's tracking hit
            // can be told apart.
            AdSlotBean bean = new Gson().fromJson("{code:0,data:{ads:{imageSrcs:['" + server.url() + "/api/ownad/image/splash.png'],"
                    + "clickAdUrl:'" + landing + "',clickUrl:['" + server.url() + "/api/ownad/track?ev=c" + c[0] + "'],"
                    + "deeplink:'" + c[1] + "',deeplink_failed_urls:['" + server.url() + "/api/ownad/track?ev=dlfail&cid=__CLICK_ID__'],"
                    + "interactionType:" + c[0] + "}}}", AdSlotBean.class);
            splash.onSlotLoaded(bean);
            splash.container.performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (c[0].equals("1")) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(landing, next.getDataString());
            } else {
                assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(landing, next.getStringExtra("url"));
            }
            // The clickUrl hits are sent off the main thread, so they are awaited rather than
            // checked at once.
            waitFor(() -> server.hits("/api/ownad/track").stream().anyMatch(h -> ("c" + c[0]).equals(h.param("ev"))));
            if (!c[1].isEmpty()) {
                waitFor(() -> server.hits("/api/ownad/track").stream().anyMatch(h -> "dlfail".equals(h.param("ev"))));
            }
            // A countdown started by a loaded ad is cancelled, when present, so it cannot fire
            // during the next case.
            if (splash.timer != null) {
                splash.timer.cancel();
            }
        }
    }

    @Test
    public void ownServerWithoutAnAdGoesToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // A non-zero code with no data sends the splash to MainActivity straight away, so no
        // waiting is needed.
        splash.onSlotLoaded(new Gson().fromJson("{code:1,message:'no ad'}", AdSlotBean.class));
        assertTrue(startedMain(splash));
    }

    @Test
    public void ownServerAdWithoutAnImageOrDataGoesToMain() throws Exception {
        // An empty image list and a missing data object must both fall through to MainActivity;
        // the answer text doubles as the failure message.
        for (String answer : new String[]{"{code:0,data:{ads:{imageSrcs:[]}}}", "{code:0}"}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            splash.onSlotLoaded(new Gson().fromJson(answer, AdSlotBean.class));
            assertTrue(answer, startedMain(splash));
        }
    }

    @Test
    public void kleinSplashEndsInMain() throws Exception {
        LaunchRoutes.source = "klein";
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> startedMain(splash));
    }

    @Test
    public void ownServerCountdownStartsMainOnce() throws Exception {
        SplashActivity splash = launch("own");
        waitFor(() -> startedMain(splash));
        noSecondMain(splash);
    }

    @Test
    public void kleinSplashClickStartsMainOnce() throws Exception {
        SplashActivity splash = launch("klein");
        // The klein splash puts one child view in the container, and clicking that view must lead
        // to MainActivity only once.
        waitFor(() -> splash.container.getChildCount() == 1);
        splash.container.getChildAt(0).performClick();
        waitFor(() -> startedMain(splash));
        noSecondMain(splash);
    }

    @Test
    public void kleinSplashCountsDownOnTheSkipViewAndASkipStartsMainOnce() throws Exception {
        SplashActivity splash = launch("klein");
        waitFor(() -> splash.skipView.getVisibility() == View.VISIBLE);
        // The skip label shows the seconds left, and 4 is what it reads when it first becomes
        // visible.
        assertEquals("点击跳过 4", splash.skipView.getText().toString());
        splash.skipView.performClick();
        assertTrue(startedMain(splash));
        noSecondMain(splash);
    }
}
