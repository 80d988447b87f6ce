/*
 * Plays Mobius full-screen ads inside MobiusFullscreenVideoActivity and checks the listener
 * events, when the close text works, the end views, and the tracking hits the stub server
 * receives. open() loads an ad through MobiusFullscreenAd, shows it, and builds the activity from
 * the intent the host started, because Robolectric records that intent but does not launch it.
 * Playback is driven by hand: through the ShadowVideoView's prepared, error and completion
 * listeners, and by idling the main looper in 500 ms steps. Tracking hits are counted per ad by
 * filtering on its subtitle through MobiusTestSupport.hits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import com.game.strategy.R;
import com.welvovio.mobius.api.ad.views.MobiusFullscreenVideoActivity;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobiusFullscreenVideoTest {
    @Test
    public void videoPlaysReportsEachQuartileOnceCompletesAndCloses() throws Exception {
        StubServer server = MobiusTestSupport.start();
        final List<String> events = new ArrayList<>();
        MobiusFullscreenVideoActivity activity = open("reward-2", events);
        // The subtitle picks out this ad's tracking hits on the server.
        String key = activity.adInfo.getSubtitle();
        String videoUrl = activity.currentAd.getVideoUrl();
        ImageView background = activity.findViewById(R.id.mobius_iv_background);
        MobiusTestSupport.waitFor(() -> background.getDrawable() != null); // the blurred cover

        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(videoUrl, video.getVideoURIString());
        video.setDuration(20000);
        // Registers 20,000 ms of media for the URL so Robolectric's shadow player accepts it as a
        // data source and can prepare it; the prepared player is then passed to the activity's
        // prepared listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(20000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(videoUrl);
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);

        // ticks every 500 ms: 24 % then 26 % (the exact 25 % is skipped), 50 % exactly, 74 % then 76 %
        for (int position : new int[] {1000, 4800, 5200, 5700, 10000, 10500, 14800, 15200, 19950}) {
            activity.videoView.seekTo(position);
            if (position == 4800) {
                activity.closeText.performClick(); // not skippable before 5 s
                assertFalse(activity.isFinishing());
            }
            // One 500 ms step after each seek, so every listed position gets its own tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // By the end, well past the 5 s mark, the close text shows its close label.
        assertEquals("关闭", activity.closeText.getText().toString());
        video.getOnCompletionListener().onCompletion(player);
        // Completion puts exactly one end view in place, and the close click that follows finishes
        // the activity.
        assertEquals(1, activity.endView.getChildCount());
        activity.closeText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("loaded", "show", "complete", "close"), events);

        // The test waits for the video_complete hit before counting the others, since tracking
        // hits can arrive after the activity finishes.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/video_complete", key).size() == 1);
        for (String quartile : new String[] {"video_25", "video_50", "video_75", "video_play", "show_post"}) {
            // Each event fires exactly once: 5,200 and 5,700 ms both lie past 25 %, and 25 % and
            // 75 % are only crossed, never landed on exactly.
            assertEquals(quartile, 1, MobiusTestSupport.hits(server, "/mobius/track/" + quartile, key).size());
        }
    }

    @Test
    public void kleinRewardVideoFromMobiusPlaysAndTellsItsListener() {
        MobiusTestSupport.startKlein("MOBIUS_REWARD", "reward-9");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // Held in an array because onAdLoaded, written before the presenter exists, must call
        // show() on it.
        final AdPresenter[] reward = new AdPresenter[1];
        reward[0] = new AdPresenter(host, "MOBIUS_REWARD", 0, false, new VideoAdListener() {
            public void onError(AdErrorCode errorCode) {
                events.add("error " + errorCode);
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onAdClicked() {
            }

            public void onAdReady() {
            }

            public void onAdLoaded() {
                events.add("loaded");
                // Showing from onAdLoaded starts MobiusFullscreenVideoActivity on the host, and
                // the test then builds that activity from the recorded intent.
                reward[0].show();
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onSkippedVideo() {
            }
        });
        reward[0].loadAd();
        MobiusTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        MobiusFullscreenVideoActivity activity = Robolectric.buildActivity(MobiusFullscreenVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The ad comes from the slot that startKlein set up.
        assertTrue(activity.adInfo.getSubtitle().startsWith("reward-9-"));
        ShadowVideoView video = shadowOf(activity.videoView);
        video.setDuration(4500); // shorter than the 5 s before skipping: closable at its end
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        activity.videoView.seekTo(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Completion at 4.5 s makes the close text work, so the click closes the ad and the
        // listener hears complete and then close.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        activity.closeText.performClick();
        assertEquals(List.of("loaded", "show", "complete", "close"), events);
    }

    @Test
    public void failedVideoIsNotReportedCompleteAndCanBeClosed() {
        StubServer server = MobiusTestSupport.start();
        final List<String> events = new ArrayList<>();
        MobiusFullscreenVideoActivity activity = open("reward-3", events);
        ShadowVideoView video = shadowOf(activity.videoView);
        // an error the listener leaves to VideoView: its dialog's OK calls the completion listener
        if (!video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
            video.getOnCompletionListener().onCompletion(new MediaPlayer());
        }
        activity.closeText.performClick();
        assertTrue(activity.isFinishing());
        // The failure reaches onAdError as 1007 with no show or complete event, and closing still
        // works.
        assertEquals(List.of("loaded", "error 1007", "close"), events);
        String key = activity.adInfo.getSubtitle();
        // The failure is tracked exactly once, as video_fail.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/video_fail", key).size() == 1);
    }

    @Test
    public void inlineEndPageKeepsItsMarkupAndALinkNoAppOpensLeavesItShown() {
        MobiusTestSupport.start();
        MobiusFullscreenVideoActivity activity = open("reward-html", new ArrayList<String>());
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        WebView page = (WebView) activity.endView.getChildAt(0);
        // Reads back the markup the WebView was given so it can be compared with the ad's end
        // HTML.
        ShadowWebView.LoadData data = shadowOf(page).getLastLoadData();
        // the WebView reads loaded data as a data: URL, base64 or else percent-encoded up to a '#'
        String shown = "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : Uri.parse("data:," + data.data).getSchemeSpecificPart().substring(1);
        assertEquals(activity.currentAd.getEndHtml(), shown);

        // no app on this device opens the page's game link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // shouldOverrideUrlLoading still returns true, consuming the link, and the activity stays
        // open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gameguide://level/3"));
        assertFalse(activity.isFinishing());
    }

    /**
     * Loads the slot at 720 × 1280, waits for onAdLoaded, calls show(), and returns the activity
     * set up from the intent the host started. events collects loaded, error codes, show, complete
     * and close.
     */
    private static MobiusFullscreenVideoActivity open(String slot, final List<String> events) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobiusFullscreenAd ad = new MobiusFullscreenAd.Builder().setContext(host).setSlotId(slot)
                .setWidth(720).setHeight(1280).setListener(new MobiusAdRequestTest.FullscreenListener() {
                    public void onAdLoaded() {
                        events.add("loaded");
                    }

                    public void onAdError(int code, String msg) {
                        events.add("error " + code);
                    }

                    public void onAdShow() {
                        events.add("show");
                    }

                    public void onVideoComplete() {
                        events.add("complete");
                    }

                    public void onAdClose() {
                        events.add("close");
                    }
                }).build();
        ad.loadAds(host);
        MobiusTestSupport.waitFor(() -> events.contains("loaded"));
        ad.show();
        return Robolectric.buildActivity(MobiusFullscreenVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
