package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.strategy.R;
import com.google.gson.JsonObject;
import com.welvovio.adklein.library.utils.KleinSplashAdActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.KleinRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KleinAdsTest {
    StubServer server;

    @Before
    public void startKlein() {
        server = StubServer.start();
        if (!AdKleinManager.getInstance().isInitDone()) {
            AdManager.getInstance(RuntimeEnvironment.getApplication()).init();
            waitFor(() -> AdKleinManager.getInstance().isInitDone());
        }
    }

    static void waitFor(BooleanSupplier done) {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether the stand-in got a call on path for placeId with param = value. */
    boolean hit(String path, String placeId, String param, String value) {
        for (StubServer.Call call : server.hits(path)) {
            if (placeId.equals(call.param("placeId")) && value.equals(call.param(param))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startFetchesMediaConfigAndInitsItsNetworks() {
        StubServer.Call config = server.hits("/api/v2/media/config").get(0);
        assertEquals("POST", config.method);
        assertEquals(DeviceIdProvider.getInstance().getUdid(), config.param("udid"));
        AdKleinManager manager = AdKleinManager.getInstance();
        for (AdPlatform platform : AdPlatform.values()) {
            assertTrue(platform.name(), manager.isAdxReady(platform));
        }
        assertEquals(3, manager.getMode());
        assertEquals("90010", MediaConfigStore.getAdKey(RuntimeEnvironment.getApplication(), "ks"));
        assertEquals("mobius-media-1", MobiusAdSdk.cacheConfig.name);
    }

    @Test
    public void kleinSplashShowsTheNetworksAdAndFinishesWhenItEnds() {
        Intent intent = new Intent().putExtra("SplashPlaceId", "YOUR_SPLASH_AD_ID");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("KS splash 4000000042"));
        waitFor(() -> hit("/api/media/place/config", "YOUR_SPLASH_AD_ID", "adType", "0"));
        later(5000);
        assertTrue(activity.isFinishing());
        // request, ready and show reached the event endpoint
        for (String type : new String[] {"1", "2", "3"}) {
            waitFor(() -> hit("/api/ad/event", "YOUR_SPLASH_AD_ID", "type", type));
        }
        waitFor(() -> hit("/api/v1/report", "YOUR_SPLASH_AD_ID", "phase", "close"));
    }

    @Test
    public void aClickOnTheSplashClosesItASecondLater() {
        Intent intent = new Intent().putExtra("SplashPlaceId", "YOUR_SPLASH_AD_ID");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        waitFor(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        later(999);
        assertTrue(!activity.isFinishing());
        later(1);
        assertTrue(activity.isFinishing());
        waitFor(() -> hit("/api/ad/event", "YOUR_SPLASH_AD_ID", "type", "4"));
    }

    @Test
    public void gdtSplashZoomsOutIntoAFloatingWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout splash = new FrameLayout(activity);
        root.addView(splash, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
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
        assertEquals(List.of("start 300", "end"), events);
        assertEquals(decor, floating.getParent());
        assertEquals(floating, splash.getParent());
        assertEquals(helper.targetWidth, floating.getLayoutParams().width);
        assertEquals(Math.round(helper.targetWidth * 16 / 9), floating.getLayoutParams().height);
    }

    @Test
    public void splashOfAPlaceWithoutSourceFailsAndFinishes() {
        Intent intent = new Intent().putExtra("SplashPlaceId", "NO_SUCH_PLACE");
        KleinSplashAdActivity activity = Robolectric.buildActivity(KleinSplashAdActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        waitFor(() -> hit("/api/v1/report", "NO_SUCH_PLACE", "info", AdErrorCode.ERROR_NOAD.toString()));
    }

    @Test
    public void splashOfAnUnsupportedNetworkFails() {
        JsonObject place = new JsonObject();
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
    public void interstitialShowsAndReportsCloseToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        InterstitialAdAgent[] agent = new InterstitialAdAgent[1];
        agent[0] = new InterstitialAdAgent(activity, "YOUR_INTERSTITIAL_AD_SLOT_ID", 1, false, new InterstitialAdListener() {
            public void onError(AdErrorCode errorCode) { events.add("error"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdLoaded() { events.add("loaded"); agent[0].show(); }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdClose() { events.add("close"); }
            public void onSkippedVideo() { events.add("skip"); }
        });
        agent[0].load();
        waitFor(() -> events.contains("show"));
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.getChildAt(root.getChildCount() - 1).performClick();
        later(3000);
        assertEquals(List.of("loaded", "show", "click", "complete", "close"), events);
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
        banner[0].setRefreshInterval(30);
        banner[0].load();
        waitFor(() -> events.contains("show"));
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        assertEquals(30, ((com.qq.e.ads.banner2.UnifiedBannerView) container.getChildAt(0)).getRefresh());
    }

    @Test
    public void nativeAdsArriveAsRowsThatRenderTheirView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NativeAd> loaded = new ArrayList<>();
        List<String> events = new ArrayList<>();
        NativeExpressAd2 ad = new NativeExpressAd2(activity, "YOUR_AD_POSITION_ID", new NativeAdListener() {
            public void onError(AdErrorCode errorCode) { events.add("error"); }
            public void onAdsLoaded(List<NativeAd> list) { loaded.addAll(list); }
            public void onAdClicked() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClosed(NativeAd nativeAd) { events.add("close " + loaded.indexOf(nativeAd)); }
            public void onRenderFail(NativeAd nativeAd, AdErrorCode errorCode) { events.add("fail"); }
        }, 600, 0);
        ad.loadAd(2);
        waitFor(() -> loaded.size() == 2);
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        NativeExpressAd express = loaded.get(1);
        row.addView(express.getExpressView());
        express.render();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) express.getExpressView()).getChildAt(1).performClick();
        assertEquals(List.of("show", "close 1"), events);
    }

    /** A splash/banner listener whose callbacks a test overrides as needed. */
    static class Listener implements BannerAdListener {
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
