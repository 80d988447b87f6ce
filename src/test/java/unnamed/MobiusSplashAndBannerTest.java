/*
 * Robolectric tests for the splash and banner paths, run against a stub server. Ads are shown
 * through AdBanner or the Klein BannerAdAdapter, callbacks are recorded as strings, and ad
 * requests and tracking hits are read back from the server. Main-looper time is moved forward with
 * idleFor to trigger countdowns and refreshes. waitFor covers results that arrive after the calls
 * return. Helpers at the end build a video banner, count requests per slot, record callbacks and
 * search a view tree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobiusSplashAndBannerTest {
    /**
     * Loads a splash through BannerAdAdapter under MOBIUS_SPLASH, which startKlein ties to
     * splash-9, and shows it from onAdLoaded. A show hit whose ad parameter starts with splash-9-
     * must arrive. After 6000 ms the events must be exactly loaded, show, closed.
     */
    @Test
    public void kleinSplashFromMobiusShowsReportsAndClosesAfterItsCountdown() {
        StubServer server = MobiusTestSupport.startKlein("MOBIUS_SPLASH", "splash-9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        // A one-element array lets the listener reach the adapter it is passed to. A plain local
        // variable could not be read inside the anonymous class before it is assigned.
        final BannerAdAdapter[] splash = new BannerAdAdapter[1];
        splash[0] = new BannerAdAdapter(activity, container, "MOBIUS_SPLASH", new KleinAdsTest.Listener() {
            public void onAdLoaded() {
                events.add("loaded");
                splash[0].showAd();
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClosed() {
                events.add("closed");
            }

            public void onError(AdErrorCode errorCode) {
                events.add("error " + errorCode);
            }
        }, 0);
        splash[0].loadAd();
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/show", null).stream()
                .anyMatch(c -> c.param("ad") != null && c.param("ad").startsWith("splash-9-")));
        // Nothing else in this test closes the splash, so the closed event can only come from the
        // countdown running out within these 6000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(List.of("loaded", "show", "closed"), events);
    }

    /**
     * A banner with a 30 s refresh interval must request with its set width and height, then show
     * again after one interval. After its close button is clicked, it must request nothing more.
     */
    @Test
    public void bannerShowsRefreshesAndStopsWhenClosed() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> events = new ArrayList<>();
        AdBanner banner = new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("banner-1")
                .setWidth(320).setHeight(100).setRefreshInterval(30).setAdListener(recorder(events)).build();
        // Requests already on the server are counted first, so get(before) picks this banner's own
        // first request and later counts are measured from it.
        int before = server.hits("/mobius/ad").size();
        banner.show(activity);
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        StubServer.Call request = server.hits("/mobius/ad").get(before);
        assertEquals("320", request.param("width"));
        assertEquals("100", request.param("height"));

        // Moving main-looper time forward by exactly the refresh interval must cause one more
        // request and a second show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MobiusTestSupport.waitFor(() -> events.stream().filter("show"::equals).count() == 2);
        assertEquals(before + 2, server.hits("/mobius/ad").size());
        // The last child of the container is taken as the ad from the latest refresh.
        RelativeLayout shown = (RelativeLayout) container.getChildAt(container.getChildCount() - 1);
        shown.getChildAt(1).performClick(); // the close button, over the image
        // Two more refresh intervals pass after closing, and the request count must stay at before
        // + 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(events.contains("closed"));
        assertEquals(before + 2, server.hits("/mobius/ad").size());
    }

    /**
     * A video banner must hold an .mp4 URI and must not report show when it is added. Show is
     * expected only after the first-frame info arrives following prepare.
     */
    @Test
    public void videoBannerPlaysItsVideoAndShowsOnceItStarts() {
        MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<String> events = new ArrayList<>();
        ShadowVideoView video = showVideoBanner(activity, events);
        assertTrue(video.getVideoURIString().endsWith(".mp4"));
        assertFalse(events.contains("show"));
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // the engine's first frame
        MobiusTestSupport.waitFor(() -> events.contains("show"));
    }

    /**
     * Calling show twice must still leave one refresh cycle. A banner destroyed while its request
     * is out must deliver nothing.
     */
    @Test
    public void bannerShownTwiceKeepsOneRefreshAndADestroyedBannerIgnoresItsAnswer() throws Exception {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> events = new ArrayList<>();
        AdBanner banner = new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("banner-twice")
                .setWidth(320).setHeight(100).setRefreshInterval(30).setAdListener(recorder(events)).build();
        banner.show(activity);
        banner.show(activity); // shown twice: still one refresh each 30 s
        // Two loaded events confirm that each show call loaded an ad.
        MobiusTestSupport.waitFor(() -> events.stream().filter("loaded"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The wait uses at least 3 so an extra refresh cannot stall it. The exact count of 3 below
        // fails if each show scheduled its own refresh, since 2 loads plus 2 refreshes would make
        // 4.
        MobiusTestSupport.waitFor(() -> events.stream().filter("loaded"::equals).count() >= 3);
        // The pause gives a late refresh request time to reach the server before the slot's
        // requests are counted.
        Thread.sleep(300);
        assertEquals(3, slotRequests(server, "banner-twice"));

        // destroyed while its request is out: the answer reaches neither the listener nor the container
        final List<String> gone = new ArrayList<>();
        FrameLayout other = new FrameLayout(activity);
        AdBanner destroyed = new AdBanner.Builder().setContext(activity).setContainer(other).setAdUnitId("banner-gone")
                .setWidth(320).setHeight(100).setAdListener(recorder(gone)).build();
        destroyed.show(activity);
        destroyed.destroy();
        // A cache key containing #banner-gone- shows that the answer arrived after destroy. The
        // sleep and the idle then let any delivery posted to the main thread run before the
        // checks.
        MobiusTestSupport.waitFor(() -> AdCacheManager.getInstance().ads.keySet().stream().anyMatch(k -> k.contains("#banner-gone-")));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gone.isEmpty());
        assertEquals(0, other.getChildCount());
    }

    /**
     * A banner built and shown with the application context, not an activity, must still report
     * exactly loaded then show.
     */
    @Test
    public void bannerBuiltWithTheApplicationContextShows() {
        MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> events = new ArrayList<>();
        new AdBanner.Builder().setContext(app).setContainer(container).setAdUnitId("banner-app")
                .setWidth(320).setHeight(100).setAdListener(recorder(events)).build().show(app);
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        assertEquals(List.of("loaded", "show"), events);
    }

    /**
     * A banner placed below the visible area must not report show even after it renders. It must
     * report show and one show hit once it moves into view.
     */
    @Test
    public void bannerBelowTheScreenShowsOnceItComesIntoView() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View above = new View(activity);
        // The 3000 px view above pushes the 100 px container below the visible part of the screen.
        column.addView(above, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        FrameLayout container = new FrameLayout(activity);
        column.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(column);
        final List<String> events = new ArrayList<>();
        AdBanner banner = new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("banner-below")
                .setWidth(320).setHeight(100).setAdListener(recorder(events)).build();
        banner.show(activity);
        // An ImageView in the container shows that the ad has rendered. A further second of looper
        // time gives any visibility check a chance to run, and show must still be absent.
        MobiusTestSupport.waitFor(() -> find(container, ImageView.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(events.contains("show"));

        above.setVisibility(View.GONE); // the content above the banner collapses and brings it into view
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        // The key is taken from the banner's viewController adInfo, so only this banner's show
        // hits are awaited.
        String key = banner.viewController.adInfo.getSubtitle();
        MobiusTestSupport.waitFor(() -> !MobiusTestSupport.hits(server, "/mobius/track/show", key).isEmpty());
    }

    /**
     * A video error must reach the banner listener as onError with code 1007.
     */
    @Test
    public void videoBannerWhoseVideoFailsTellsItsListener() {
        MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<String> events = new ArrayList<>();
        ShadowVideoView video = showVideoBanner(activity, events);
        video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        MobiusTestSupport.waitFor(() -> events.contains("error 1007"));
    }

    /**
     * A video banner must pause and restart only with its own activity's lifecycle, not another
     * activity's. It must remove its lifecycle callback when that activity is destroyed.
     */
    @Test
    public void videoBannerFollowsOnlyItsOwnActivityAndLetsGoWhenItIsDestroyed() {
        MobiusTestSupport.start();
        // The application's lifecycle callback list is read by reflection. Its size before the
        // banner exists is the baseline for the final check.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup().visible();
        int registered = callbacks.size();
        ShadowVideoView video = showVideoBanner(controller.get(), new ArrayList<>());
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A second activity's pause and later resume must leave the video state unchanged.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        other.pause();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        other.resume();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Pausing the other activity first means the START that follows can only come from the
        // banner's own activity resuming.
        other.pause();
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Destroying the banner's activity must remove its callback, bringing the list back to the
        // baseline size.
        controller.pause().stop().destroy();
        assertEquals(registered, callbacks.size());
    }

    /** Shows the video banner in a 100 px high container and returns its video once it is added. */
    private static ShadowVideoView showVideoBanner(Activity activity, List<String> events) {
        // The activity's content view is replaced, so each call drops any container set earlier in
        // the same activity.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("video-banner")
                .setWidth(320).setHeight(100).setAdListener(recorder(events)).build().show(activity);
        MobiusTestSupport.waitFor(() -> find(container, VideoView.class) != null);
        return shadowOf(find(container, VideoView.class));
    }

    private static long slotRequests(StubServer server, String slot) {
        // Counts only ad requests whose slotId matches, so other banners sharing the server do not
        // change the result. slot.equals also gives false when the parameter is missing.
        return server.hits("/mobius/ad").stream().filter(c -> slot.equals(c.param("slotId"))).count();
    }

    /** Records a banner's callbacks. */
    private static MobiusBannerListener recorder(List<String> events) {
        // onAdClicked records nothing, so exact event lists compared in these tests never contain
        // clicks.
        return new MobiusBannerListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClicked() {
            }

            public void onAdClosed() {
                events.add("closed");
            }
        };
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search, checking the view before its children. It returns the first match,
        // which may be the view itself, or null. The loop condition ends at once for a view that
        // is not a group.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
