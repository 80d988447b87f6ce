package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobiusSplashAndBannerTest {
    @Test
    public void kleinSplashFromMobiusShowsReportsAndClosesAfterItsCountdown() {
        StubServer server = MobiusTestSupport.startKlein("MOBIUS_SPLASH", "splash-9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(List.of("loaded", "show", "closed"), events);
    }

    @Test
    public void bannerShowsRefreshesAndStopsWhenClosed() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> events = new ArrayList<>();
        AdBanner banner = new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("banner-1")
                .setAdSize(320).setAdType(100).setRefreshInterval(30).setAdListener(recorder(events)).build();
        int before = server.hits("/mobius/ad").size();
        banner.show(activity);
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        StubServer.Call request = server.hits("/mobius/ad").get(before);
        assertEquals("320", request.param("width"));
        assertEquals("100", request.param("height"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MobiusTestSupport.waitFor(() -> events.stream().filter("show"::equals).count() == 2);
        assertEquals(before + 2, server.hits("/mobius/ad").size());
        RelativeLayout shown = (RelativeLayout) container.getChildAt(container.getChildCount() - 1);
        shown.getChildAt(1).performClick(); // the close button, over the image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(events.contains("closed"));
        assertEquals(before + 2, server.hits("/mobius/ad").size());
    }

    @Test
    public void videoBannerPlaysItsVideoAndShowsOnceItStarts() {
        MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final List<String> events = new ArrayList<>();
        new AdBanner.Builder().setContext(activity).setContainer(container).setAdUnitId("video-banner")
                .setAdSize(320).setAdType(100).setAdListener(recorder(events)).build().show(activity);
        MobiusTestSupport.waitFor(() -> find(container, VideoView.class) != null);
        ShadowVideoView video = shadowOf(find(container, VideoView.class));
        assertTrue(video.getVideoURIString().endsWith(".mp4"));
        assertFalse(events.contains("show"));
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // the engine's first frame
        MobiusTestSupport.waitFor(() -> events.contains("show"));
    }

    /** Records a banner's callbacks. */
    private static MobiusBannerListener recorder(List<String> events) {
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
