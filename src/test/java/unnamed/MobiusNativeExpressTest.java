/*
 * Robolectric tests for the native express ad flow, run against a stub server. Each test loads
 * views through MobiusNativeAdLoader or MobiusTestSupport and adds them to an activity's content.
 * It then renders them and checks the recorded listener labels and the server's tracking hits,
 * filtered by the ad's subtitle as key. Because loading, rendering and tracking finish after the
 * calls return, each result is awaited with waitFor before it is asserted. The tests cover an
 * image ad's impression and click, its landing page and download handoff, the Klein wrapper, video
 * reporting and failure, stopped videos after close or release, and the visibility rule for
 * impressions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import com.game.strategy.R;
import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;
import com.welvovio.mobius.api.ad.views.MobiusAdWebActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobiusNativeExpressTest {
    /**
     * Follows one image ad from load to landing page. The second of the five delivered views is
     * rendered. A repeated exposure and a relayout must not report a second impression. A click
     * must record one click hit and start a web activity that shows the ad's title and loads its
     * link.
     */
    @Test
    public void threeImageAdRendersReportsOneImpressionAndOpensItsLandingPage() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<MobiusNativeExpressAdView> views = new ArrayList<>();
        // The listener only collects delivered views and onError records nothing, so a failed load
        // shows up only as the wait for five views never ending.
        MobiusNativeAdLoader loader = new MobiusNativeAdLoader.Builder().setContext(activity).setSlotId("feed-1")
                .setWidth(300).setHeight(200).setListener(new MobiusExpressAdLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onAdLoaded(List<MobiusNativeExpressAdView> list) {
                        views.addAll(list);
                    }
                }).build();
        loader.loadAds(activity);
        MobiusTestSupport.waitFor(() -> views.size() == 5);

        // The index check pins the chosen view to a known ad, so the title and tracking
        // expectations below refer to that ad.
        MobiusNativeExpressAdView view = views.get(1);
        assertEquals(8, view.adInfo.getIndex());
        final List<String> events = new ArrayList<>();
        // Each callback appends a label, so later assertions can count how often exposed fired and
        // confirm that failed never did.
        view.setNativeExpressADListener(new MobiusNativeAdLoader.NativeExpressAdListener() {
            public void onAdLoaded(MobiusNativeExpressAdView v) {
                events.add("loaded");
            }

            public void onAdClicked(MobiusNativeExpressAdView v) {
                events.add("clicked");
            }

            public void onAdExposed(MobiusNativeExpressAdView v) {
                events.add("exposed");
            }

            public void onAdClosed(MobiusNativeExpressAdView v) {
                events.add("closed");
            }

            public void onAdFailed(MobiusNativeExpressAdView v) {
                events.add("failed");
            }
        });
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The view goes into the content of an activity made visible at setup, so it is on screen
        // and laid out full width when it renders.
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.render();
        // The subtitle serves as the key: every tracking hit below is filtered by it, so hits from
        // other ads on the same server are not counted.
        String key = view.adInfo.getSubtitle();
        MobiusTestSupport.waitFor(() -> events.contains("loaded") && events.contains("exposed"));
        assertEquals("三图攻略", ((TextView) view.findViewById(R.id.mobius_tv_title)).getText().toString());
        MobiusTestSupport.waitFor(() -> ((ImageView) view.findViewById(R.id.mobius_image3)).getDrawable() != null);
        // The first impression must produce exactly two show hits. Waiting for both here keeps the
        // later count of 2 from passing only because a hit had not arrived yet.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/show", key).size() == 2);

        // A relayout and an explicit reportExposure after the impression must add nothing: the
        // show count stays 2 and exposed fires once.
        view.requestLayout();
        view.reportExposure();
        view.performClick();
        // Waiting for the click hit also gives any stray extra show hit time to reach the server
        // before the show count is asserted again.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/click", key).size() == 1);
        assertEquals(2, MobiusTestSupport.hits(server, "/mobius/track/show", key).size());
        assertEquals(1, events.stream().filter("exposed"::equals).count());
        assertFalse(events.contains("failed"));
        assertTrue(events.contains("clicked"));

        // Robolectric records the started intent instead of launching it, so the test builds
        // MobiusAdWebActivity itself from that intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobiusAdWebActivity.class.getName(), page.getComponent().getClassName());
        // The web_link must end in the page path carrying this ad's key, which ties the landing
        // page to the clicked ad.
        assertTrue(page.getStringExtra("web_link").endsWith("/mobius/page?ad=" + key));
        MobiusAdWebActivity web = Robolectric.buildActivity(MobiusAdWebActivity.class, page).setup().get();
        assertEquals("三图攻略", web.toolBar.getWebTitle());
        WebView webView = web.findViewById(R.id.activity_mobius_web_container);
        assertEquals(page.getStringExtra("web_link"), shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Clicks through AdClickHandler on a loaded ad's info without rendering it. A download started
     * inside the landing page must then be passed on as an ACTION_VIEW intent for the same URL.
     */
    @Test
    public void landingPageOpensItsFirstDownloadInTheBrowser() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdClickHandler.getInstance().handleClick(activity, MobiusTestSupport.loadNative(activity, "feed-1").get(1).adInfo);
        MobiusAdWebActivity web = Robolectric.buildActivity(MobiusAdWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.activity_mobius_web_container);
        // the page starts a download, which the WebView hands to its download listener
        String apk = server.url() + "/mobius/res/app.apk";
        // The arguments mimic a WebView download: an empty user agent, a disposition naming
        // app.apk, the package MIME type and a length of 65536 bytes.
        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "attachment; filename=app.apk",
                "application/vnd.android.package-archive", 65536);
        // The intent is read from the web activity rather than the host, because the landing page
        // is what starts it.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(apk, browser.getDataString());
    }

    /**
     * Loads through KleinNativeExpressAd under MOBIUS_FEED, which startKlein ties to feed-9.
     * Rendering the first of five ads must yield one show and no render failure or error.
     */
    @Test
    public void kleinNativeFromMobiusReportsShowNotRenderFailure() {
        MobiusTestSupport.startKlein("MOBIUS_FEED", "feed-9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<String> events = new ArrayList<>();
        final List<NativeAd> ads = new ArrayList<>();
        new KleinNativeExpressAd(activity, "MOBIUS_FEED", new NativeAdListener() {
            public void onError(AdErrorCode errorCode) {
                events.add("error " + errorCode);
            }

            public void onAdsLoaded(List<NativeAd> list) {
                ads.addAll(list);
            }

            public void onAdClicked() {
                events.add("click");
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClosed(NativeAd nativeAd) {
                events.add("closed");
            }

            public void onRenderFail(NativeAd nativeAd, AdErrorCode errorCode) {
                events.add("render fail");
            }
        }, 300, 0).loadAd(1);
        MobiusTestSupport.waitFor(() -> ads.size() == 5);
        NativeAd ad = ads.get(0);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(ad.getExpressView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.render();
        MobiusTestSupport.waitFor(() -> events.contains("show"));
        // An exact list comparison, so a second show, a render failure or an error all fail the
        // test.
        assertEquals(List.of("show"), events);
    }

    /**
     * Picks the feed-video view whose adInfo count is 4 and checks that its VideoView holds the
     * first item's video URL. It then drives prepare and completion and expects exactly one hit
     * each for video_loaded, video_play and video_complete.
     */
    @Test
    public void videoAdPlaysInItsTemplateAndReportsLoadPlayAndCompletion() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        MobiusNativeExpressAdView view = MobiusTestSupport.loadNative(activity, "feed-video").stream()
                .filter(v -> v.adInfo.getCount() == 4).findFirst().get();
        String key = view.adInfo.getSubtitle();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        view.render();
        ShadowVideoView video = shadowOf((VideoView) view.findViewById(R.id.mobius_video_content));
        assertEquals(view.adInfo.getItems().get(0).getVideoUrl(), video.getVideoURIString());
        // ShadowVideoView only keeps the listeners the ad registers, so calling them directly
        // takes the place of the media engine.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        for (String event : new String[] {"video_loaded", "video_play", "video_complete"}) {
            // The enhanced-for variable is new in each iteration, so each lambda polls its own
            // tracking path.
            MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/" + event, key).size() == 1);
        }
    }

    @Test
    public void videoAdWithoutACoverPlaysToItsEnd() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // The first feed-bare ad is driven through prepare and completion, and video_complete must
        // be reported once for its key.
        MobiusNativeExpressAdView view = MobiusTestSupport.loadNative(activity, "feed-bare").get(0);
        String key = view.adInfo.getSubtitle();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        view.render();
        ShadowVideoView video = shadowOf((VideoView) view.findViewById(R.id.mobius_video_content));
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/video_complete", key).size() == 1);
    }

    /**
     * A video whose address cannot be read must report failure code 1007 and one video_fail hit.
     * It must never report completion, and it must not start playing again when the host pauses
     * and resumes.
     */
    @Test
    public void unreachableVideoFailsWithoutCompletingOrRestartingOnResume() {
        StubServer server = MobiusTestSupport.start();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup().visible();
        MobiusNativeExpressAdView view = MobiusTestSupport.loadNative(host.get(), "feed-video").stream()
                .filter(v -> v.adInfo.getCount() == 4).findFirst().get();
        String key = view.adInfo.getSubtitle();
        // the device opens neither the player nor the frame reader on this address
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(view.adInfo.getItems().get(0).getVideoUrl(),
                new HashMap<String, String>()), new IllegalArgumentException("unreachable"));
        final List<String> events = new ArrayList<>();
        // Each media callback adds its own label, and failures append their code so the 1007 below
        // can be matched.
        view.setNativeExpressMediaListener(new NativeExpressAdListener() {
            public void onAdLoaded(MobiusNativeExpressAdView v) {
                events.add("loading");
            }

            public void onAdClicked(MobiusNativeExpressAdView v) {
                events.add("resumed");
            }

            public void onAdClosed(MobiusNativeExpressAdView v) {
                events.add("paused");
            }

            public void onAdShow(MobiusNativeExpressAdView v) {
                events.add("completed");
            }

            public void onAdFailed(MobiusNativeExpressAdView v, int code, String msg) {
                events.add("failed " + code);
            }
        });
        ((FrameLayout) host.get().findViewById(android.R.id.content)).addView(view);
        view.render();
        VideoView videoView = view.findViewById(R.id.mobius_video_content);
        ShadowVideoView video = shadowOf(videoView);
        // an error the listener leaves to VideoView: its dialog's OK calls the completion listener
        if (!video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
            video.getOnCompletionListener().onCompletion(new MediaPlayer());
        }
        // Resuming the host must not restart the failed video, and the resumed label must never
        // appear.
        host.pause().resume();
        assertFalse(videoView.isPlaying());
        assertTrue(events.contains("failed 1007"));
        assertFalse(events.contains("completed"));
        assertFalse(events.contains("resumed"));
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/video_fail", key).size() == 1);
    }

    /**
     * Two video ads are prepared in the same host: the first is closed with its close button and
     * the second is released. A later pause and resume of the host must leave both videos stopped.
     */
    @Test
    public void closedOrReleasedVideoAdDoesNotRestartWhenItsActivityResumes() {
        MobiusTestSupport.start();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup().visible();
        List<VideoView> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MobiusNativeExpressAdView view = MobiusTestSupport.loadNative(host.get(), "feed-video").stream()
                    .filter(v -> v.adInfo.getCount() == 4).findFirst().get();
            ((FrameLayout) host.get().findViewById(android.R.id.content)).addView(view);
            view.render();
            VideoView videoView = view.findViewById(R.id.mobius_video_content);
            // Each video is prepared before it is closed or released, so it has reached the point
            // where playback would begin.
            shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
            videos.add(videoView);
            if (i == 0) {
                view.findViewById(R.id.mobius_iv_close).performClick();
            } else {
                view.release();
            }
        }
        host.pause().resume();
        assertFalse(videos.get(0).isPlaying());
        assertFalse(videos.get(1).isPlaying());
    }

    /**
     * Checks the impression rule on plain views inside a 400 by 400 parent. A view must show its
     * full width and at least half its height to count as seen.
     */
    @Test
    public void impressionNeedsTheFullWidthAndHalfTheHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 400));
        View half = new View(activity);
        View less = new View(activity);
        View wide = new View(activity);
        parent.addView(half, params(300, 300, 250));
        parent.addView(less, params(300, 300, 260));
        parent.addView(wide, params(500, 100, 0));
        // Idling the main looper runs the pending layout pass, so the three views have positions
        // before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MobiusNativeExpressAdView ad = new MobiusNativeExpressAdView(activity);
        // half is 300 high at top 250 in a 400 high parent, so rows 250 to 400 show. That is 150
        // of 300, exactly half, so it counts.
        assertTrue(ad.isVisibleEnough(half));
        // less starts at top 260, leaving 140 of 300 visible, which is under half.
        assertFalse(ad.isVisibleEnough(less));
        // wide shows its full height but is 500 wide in a 400 wide parent. Only 400 of its 500
        // shows, so it fails the full-width rule.
        assertFalse(ad.isVisibleEnough(wide));
    }

    /**
     * Fixed-size FrameLayout params whose top margin pushes the child down inside its parent.
     */
    private static FrameLayout.LayoutParams params(int w, int h, int top) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
        p.topMargin = top;
        return p;
    }
}
