/*
 * End-to-end tests of the klein ad layer against StubServer routes. AdManager init fetches the
 * media config and readies every AdPlatform. Splash screens show a network's ad view, close on
 * their own or after a click, and report request, ready, show and close events. Missing places,
 * unsupported networks, a network's no-ad and InitWaiter timeouts each surface as AdErrorCodes.
 * Banner, feed and native rows in the strategy list are checked too. waitFor polls in real time
 * while idling the main looper, and later advances the looper clock so 5-second timeouts pass at
 * once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.strategy.MainActivity;
import com.game.strategy.R;
import com.game.strategy.ui.StrategyTests;
import com.game.strategy.ui.activity.SplashActivity;
import com.game.strategy.ui.activity.StrategyListActivity;
import com.game.strategy.ui.bean.ad.GdtAdBean;
import com.google.gson.JsonObject;
import com.welvovio.adklein.library.utils.KleinSplashAdActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.KleinRoutes;
import stubserver.LaunchRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KleinAdsTest {
    /**
     * A new server handle is taken for each test. Its hits list is what the hit helper searches.
     */
    StubServer server;

    @Before
    public void startKlein() {
        server = StubServer.start();
        // The manager singleton survives between tests, so init runs only when it is not yet done.
        // The wait ensures every test begins with networks ready.
        if (!AdKleinManager.getInstance().isInitDone()) {
            AdManager.getInstance(RuntimeEnvironment.getApplication()).init();
            waitFor(() -> AdKleinManager.getInstance().isInitDone());
        }
    }

    static void waitFor(BooleanSupplier done) {
        // Each of up to 500 passes, 10 ms apart, runs pending main-thread work before checking
        // again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void later(long ms) {
        // Advances the looper clock by ms and runs whatever falls due, so timers fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether the stand-in got a call on path for placeId with param = value. */
    boolean hit(String path, String placeId, String param, String value) {
        for (StubServer.Call call : server.hits(path)) {
            // Comparisons start from the expected values, so a call lacking placeId or the param
            // gives null and simply fails to match.
            if (placeId.equals(call.param("placeId")) && value.equals(call.param(param))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startFetchesMediaConfigAndInitsItsNetworks() {
        // a fresh start, whatever an earlier test class started
        AdKleinManager.instance = null;
        // Clearing the hits makes get(0) this init's config request.
        server.hits.clear();
        AdManager.getInstance(RuntimeEnvironment.getApplication()).init();
        waitFor(() -> AdKleinManager.getInstance().isInitDone());
        StubServer.Call config = server.hits("/api/v2/media/config").get(0);
        assertEquals("POST", config.method);
        // The config POST carries the same udid that DeviceIdProvider reports.
        assertEquals(DeviceIdProvider.getInstance().getUdid(), config.param("udid"));
        AdKleinManager manager = AdKleinManager.getInstance();
        for (AdPlatform platform : AdPlatform.values()) {
            assertTrue(platform.name(), manager.isAdxReady(platform));
        }
        assertEquals(3, manager.getMode());
        assertEquals("90010", MediaConfigStore.getAdKey(RuntimeEnvironment.getApplication(), "ks"));
    }

    @Test
    public void kleinSplashShowsTheNetworksAdAndFinishesWhenItEnds() {
        // The SplashPlaceId extra selects which place the splash activity loads.
        Intent intent = new Intent().putExtra("SplashPlaceId", "YOUR_SPLASH_AD_ID");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("KS splash 4000000042"));
        // The place config for this id is requested with adType 0.
        waitFor(() -> hit("/api/media/place/config", "YOUR_SPLASH_AD_ID", "adType", "0"));
        // Five seconds of looper time let the splash end on its own and finish the activity.
        later(5000);
        assertTrue(activity.isFinishing());
        // request, ready and show reached the event endpoint
        for (String type : new String[] {"1", "2", "3"}) {
            waitFor(() -> hit("/api/ad/event", "YOUR_SPLASH_AD_ID", "type", type));
        }
        waitFor(() -> hit("/api/v1/report", "YOUR_SPLASH_AD_ID", "phase", "close"));
    }

    @Test
    public void appSplashShowsTheKleinSplashThenGoesToMain() {
        appSplashShowsThenGoesToMainOnce("KS splash 4000000042");
    }

    @Test
    public void appSplashRoutedToBdShowsItsSplashThenGoesToMainOnce() {
        // A copy of the place with sourceName bd replaces it. places is static, so the finally
        // block restores the original for later tests.
        JsonObject ks = KleinRoutes.places.getAsJsonObject("YOUR_SPLASH_AD_ID");
        JsonObject bd = ks.deepCopy();
        bd.addProperty("sourceName", "bd");
        KleinRoutes.places.add("YOUR_SPLASH_AD_ID", bd);
        try {
            appSplashShowsThenGoesToMainOnce("BD splash 4000000042");
        } finally {
            KleinRoutes.places.add("YOUR_SPLASH_AD_ID", ks);
        }
    }

    /**
     * Sets the "first" preference and grants phone-state and storage permissions before
     * SplashActivity starts. The stub's launch source is set to klein and reset in the finally
     * block.
     */
    void appSplashShowsThenGoesToMainOnce(String text) {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchRoutes.source = "klein";
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The container may hold other views first, so the wait is for a TextView as its last
            // child.
            waitFor(() -> activity.container.getChildCount() > 0
                    && activity.container.getChildAt(activity.container.getChildCount() - 1) instanceof TextView);
            TextView ad = (TextView) activity.container.getChildAt(activity.container.getChildCount() - 1);
            assertTrue(ad.getText().toString().startsWith(text));
            // After 5 s MainActivity has been started. After 5 s more nothing else has, so main is
            // opened only once.
            later(5000);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            later(5000);
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            LaunchRoutes.source = null;
        }
    }

    @Test
    public void aClickOnTheSplashClosesItASecondLater() {
        Intent intent = new Intent().putExtra("SplashPlaceId", "YOUR_SPLASH_AD_ID");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        waitFor(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        // At 999 ms after the click the activity is still open; at 1000 ms it is finishing, so it
        // closes exactly one second later. The click goes out as event type 4.
        later(999);
        assertTrue(!activity.isFinishing());
        later(1);
        assertTrue(activity.isFinishing());
        waitFor(() -> hit("/api/ad/event", "YOUR_SPLASH_AD_ID", "type", "4"));
    }

    @Test
    public void aClickedSplashClosesOnceThroughAPauseAndItsEnd() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
        List<String> closes = new ArrayList<>();
        // A one-slot array lets the anonymous listener reach the adapter it is passed to, so
        // onAdLoaded can show it.
        BannerAdAdapter[] splash = new BannerAdAdapter[1];
        splash[0] = new BannerAdAdapter(controller.get(), container, "YOUR_SPLASH_AD_ID", new Listener() {
            @Override
            public void onAdLoaded() {
                splash[0].showAd();
            }

            @Override
            public void onAdClosed() {
                closes.add("closed");
            }
        }, 0);
        splash[0].loadAd();
        waitFor(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        // After the click, a second passes, then a pause and resume, then five more seconds. Two
        // closing paths could fire here, yet onAdClosed must be called once.
        later(1000);
        controller.pause().resume();
        later(5000);
        assertEquals(List.of("closed"), closes);
    }

    @Test
    public void gdtSplashZoomsOutIntoAFloatingWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout splash = new FrameLayout(activity);
        root.addView(splash, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        // Laying the splash out at 1080 × 1920 gives the helper a real size to zoom from.
        root.layout(0, 0, 1080, 1920);
        splash.layout(0, 0, 1080, 1920);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<String> events = new ArrayList<>();
        SplashZoomOutHelper helper = SplashZoomOutHelper.getInstance();
        ViewGroup floating = helper.zoomOut(splash, root, decor, new SplashZoomOutHelper.ZoomOutListener() {
            public void onZoomStart(int duration) { events.add("start " + duration); }
            public void onZoomEnd() { events.add("end"); }
        });
        later(1000);
        // The zoom reports a 300 ms start and then an end.
        assertEquals(List.of("start 300", "end"), events);
        assertEquals(decor, floating.getParent());
        assertEquals(floating, splash.getParent());
        // The floating container hangs on the decor view, holds the splash, and is sized to the
        // helper's target width by 16/9 of it.
        assertEquals(helper.targetWidth, floating.getLayoutParams().width);
        assertEquals(Math.round(helper.targetWidth * 16 / 9), floating.getLayoutParams().height);
    }

    @Test
    public void splashOfAPlaceWithoutSourceFailsAndFinishes() {
        Intent intent = new Intent().putExtra("SplashPlaceId", "NO_SUCH_PLACE");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        // A place unknown to the stub ends the activity and is reported with ERROR_NOAD as its
        // info.
        waitFor(() -> hit("/api/v1/report", "NO_SUCH_PLACE", "info", AdErrorCode.ERROR_NOAD.toString()));
    }

    @Test
    public void splashOfAnUnsupportedNetworkFails() {
        JsonObject place = new JsonObject();
        // The sourceName hw is not a supported network, so loading fails with
        // ERROR_SOURCE_UNSUPPORT.
        place.addProperty("sourceName", "hw");
        place.addProperty("posId", "1");
        KleinRoutes.places.add("HW_SPLASH", place);
        List<AdErrorCode> errors = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdAdapter splash = new BannerAdAdapter(activity, new FrameLayout(activity), "HW_SPLASH", new Listener() {
            @Override
            public void onError(AdErrorCode errorCode) {
                errors.add(errorCode);
            }
        }, 0);
        splash.loadAd();
        waitFor(() -> !errors.isEmpty());
        assertEquals(AdErrorCode.ERROR_SOURCE_UNSUPPORT, errors.get(0));
    }

    @Test
    public void aNetworksNoAdReachesTheListenerAndIsReportedWithItsMessage() {
        JsonObject place = new JsonObject();
        place.addProperty("sourceName", "gdt");
        // An empty posId on gdt reaches the listener as ERROR_NOAD. The report carries the
        // network's own code and message.
        place.addProperty("posId", "");
        KleinRoutes.places.add("EMPTY_BANNER", place);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AdErrorCode> errors = new ArrayList<>();
        new BannerAd(activity, "EMPTY_BANNER", new FrameLayout(activity), new Listener() {
            @Override
            public void onError(AdErrorCode errorCode) {
                errors.add(errorCode);
            }
        }, 640, 0).load();
        waitFor(() -> !errors.isEmpty());
        assertEquals(AdErrorCode.ERROR_NOAD, errors.get(0));
        waitFor(() -> hit("/api/v1/report", "EMPTY_BANNER", "info", "4001 placement id is empty"));
    }

    @Test
    public void initWaiterOfAnSdkNeverStartedReportsTheInitErrorOnly() throws Exception {
        AdKleinManager started = AdKleinManager.instance;
        // With no manager instance, InitWaiter is given a 200 ms limit. After 600 ms exactly one
        // ERROR_INIT_ERR has arrived, with no onReady (null) and no repeat. The started instance
        // is put back afterwards.
        AdKleinManager.instance = null;
        List<AdErrorCode> reports = new CopyOnWriteArrayList<>();
        try {
            new InitWaiter().waitForInit(new InitWaiter.Callback() {
                public void onReady() {
                    reports.add(null);
                }

                public void onError(AdErrorCode errorCode) {
                    reports.add(errorCode);
                }
            }, 200);
            Thread.sleep(600);
            assertEquals(List.of(AdErrorCode.ERROR_INIT_ERR), reports);
        } finally {
            AdKleinManager.instance = started;
        }
    }

    @Test
    public void splashHandsItsMuteModeToTheNetworksAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, mute mode 1, is handed to the network loader as its muteMode.
        BannerAdAdapter splash = new BannerAdAdapter(activity, new FrameLayout(activity), "YOUR_SPLASH_AD_ID", new Listener(), 1);
        splash.loadAd();
        waitFor(() -> splash.adLoader != null);
        assertEquals(1, splash.adLoader.muteMode);
    }

    @Test
    public void bdFeedLoaderRequestsThePlacementItWasBuiltWith() {
        List<String> errors = new ArrayList<>();
        FeedAdLoader feed = new FeedAdLoader(RuntimeEnvironment.getApplication(), "4000000042",
                (code, message) -> errors.add(message), false, 640);
        // loadAd(null) still requests the placement the loader was built with, and reports no
        // error.
        feed.loadAd(null);
        assertEquals("4000000042", feed.feedRequest.sourceUrl);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void bannerIsShownInItsContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        BannerAd[] banner = new BannerAd[1];
        banner[0] = new BannerAd(activity, "YOUR_AD_UNIT_ID", container, new Listener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
                banner[0].show();
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }
        }, 640, 0);
        // The 30-second refresh interval reaches the network's banner view. The banner's layout
        // height is 100.
        banner[0].setRefreshInterval(30);
        banner[0].load();
        waitFor(() -> events.contains("show"));
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        assertEquals(30, ((com.qq.e.ads.banner2.UnifiedBannerView) container.getChildAt(0)).getRefresh());
    }

    @Test
    public void strategyPageGetsNativeAdRowsThatRenderAndClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class).putExtra("title", "新手入门");
        StrategyListActivity list = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        // Waits until the list's pageIndex reaches 3.
        waitFor(() -> list.pageIndex == 3);
        // once a page has finished, the list asks klein for its native ads: a row every 2 positions
        // (the own-server ad row may come first, if it arrived before the first page)
        WebView page = StrategyTests.row(list.rvWebview, 0).findViewById(R.id.web_view);
        if (page == null) {
            page = StrategyTests.row(list.rvWebview, 1).findViewById(R.id.web_view);
        }
        // Calling onPageFinished by hand is what makes the list ask for its native ads.
        page.getWebViewClient().onPageFinished(page, null);
        // The wait ends once nextAdPosition has passed the end of the list, so every ad slot is
        // filled.
        waitFor(() -> list.nextAdPosition > list.dataList.size());
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < list.dataList.size(); i++) {
            if (list.dataList.get(i) instanceof GdtAdBean) {
                adRows.add(i);
            }
        }
        // Ad rows sit at 1, 3, 5, 7, 9 and 11, one every 2 positions starting at 1.
        assertEquals(List.of(1, 3, 5, 7, 9, 11), adRows);
        GdtAdBean bean = (GdtAdBean) list.dataList.get(3);
        ViewGroup container = StrategyTests.row(list.rvWebview, 3).findViewById(R.id.container);
        View adView = bean.getAdKleinNativeExpressAd().getExpressView();
        // Row 3's express view is attached to that row's container.
        assertEquals(container, adView.getParent());
        // the template's close mark removes the ad from its row
        ((ViewGroup) adView).getChildAt(1).performClick();
        // The close click clears the bean's ad as well as removing the view.
        assertNull(bean.getAdKleinNativeExpressAd());
        waitFor(() -> hit("/api/v1/report", "YOUR_AD_POSITION_ID", "phase", "show"));
    }

    /** A splash/banner listener whose callbacks a test overrides as needed. */
    static class Listener implements BannerAdListener {
        /**
         * Every callback is empty, so each test overrides only the ones it checks.
         */
        public void onError(AdErrorCode errorCode) {
        }

        public void onAdLoaded() {
        }

        public void onAdShow() {
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }
    }
}
