/*
 * Checks the tracking reports an AdItem sends. A click report carries the touch points with three
 * decimals, the down and up times, a numeric timestamp and an unfilled click macro. The 50% video
 * report carries total and elapsed seconds, and the show report is a JSON POST. Ads are loaded
 * through a MobiusFullscreenAd, and the matching AdItem comes from AdCacheManager by the ad's
 * footer and subtitle. An AdExtraInfo attached to the item records the touch that the click report
 * reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdItemTrackingTest {
    @Test
    @Config(qualifiers = "de-rDE")
    public void coordinatesKeepTheirDecimalPointUnderACommaLocale() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        ExtractResult ad = load(app, "track-2");
        String key = ad.getSubtitle();
        // Footer and subtitle are the two cache lookup keys. The subtitle also keys the tracking
        // calls.
        AdItem item = AdCacheManager.getInstance().getAd(ad.getFooter(), key);
        touchAndClick(app, item);

        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/click", key).size() == 1);
        StubServer.Call click = MobiusTestSupport.hits(server, "/mobius/track/click", key).get(0);
        assertEquals("12.500,30.000", click.param("down"));
        assertEquals("13.250,31.000", click.param("up"));
    }

    @Test
    public void reportsFillTheTouchTimeAndVideoMacrosAndGoOutOnce() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        ExtractResult ad = load(app, "track-1");
        String key = ad.getSubtitle();
        AdItem item = AdCacheManager.getInstance().getAd(ad.getFooter(), key);
        AdExtraInfo touch = touchAndClick(app, item);
        // This is a second reportClick after the one in touchAndClick. The wait below needs the
        // click hit count to reach exactly one.
        item.reportClick();
        // Total 15 s and elapsed 7 s must come back as vt=15 and cur=7 in the video_50 report.
        AdPlayState state = new AdPlayState();
        state.setTotalSeconds(15);
        state.setElapsedSeconds(7);
        item.setPlayState(state);
        item.reportVideoPlay50();
        item.reportShow();

        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/click", key).size() == 1
                && MobiusTestSupport.hits(server, "/mobius/track/video_50", key).size() == 1
                && MobiusTestSupport.hits(server, "/mobius/track/show_post", key).size() == 1);
        StubServer.Call click = MobiusTestSupport.hits(server, "/mobius/track/click", key).get(0);
        assertEquals("12.500,30.000", click.param("down"));
        assertEquals("13.250,31.000", click.param("up"));
        assertEquals(String.valueOf(touch.downTime), click.param("start"));
        assertEquals(String.valueOf(touch.upTime), click.param("end"));
        assertTrue(click.param("ts").matches("\\d+"));
        // The click macro has no value here, so the report carries the literal text "null".
        assertEquals("null", click.param("click"));
        StubServer.Call video = MobiusTestSupport.hits(server, "/mobius/track/video_50", key).get(0);
        assertEquals("15", video.param("vt"));
        assertEquals("7", video.param("cur"));
        StubServer.Call post = MobiusTestSupport.hits(server, "/mobius/track/show_post", key).get(0);
        assertEquals("POST", post.method);
        // The body must match exactly {"ad":"<key>","ts":"<digits>"}, with ts sent as a quoted
        // string.
        assertTrue(post.body, post.body.matches("\\{\"ad\":\"" + key + "\",\"ts\":\"\\d+\"}"));
    }

    private static ExtractResult load(Application app, String slot) {
        final List<ExtractResult> ads = new ArrayList<>();
        // The builder takes MobiusAdRequestTest's fullscreen listener. The separate response
        // listener below is what collects the loaded list.
        MobiusFullscreenAd fullscreen = new MobiusFullscreenAd.Builder().setContext(app).setSlotId(slot)
                .setListener(new MobiusAdRequestTest.FullscreenListener()).build();
        fullscreen.setResponseListener(new MobiusAdLoadListener() {
            public void onLoaded(List<ExtractResult> adList) {
                ads.addAll(adList);
            }

            public void onError(int errorCode, String errorMsg) {
            }
        });
        fullscreen.loadAds(app);
        // onError adds nothing, so a failed load ends in waitFor's timeout rather than an error
        // code.
        MobiusTestSupport.waitFor(() -> !ads.isEmpty());
        return ads.get(0);
    }

    /** Touches the ad from (12.5, 30) to (13.25, 31) and reports the click. */
    private static AdExtraInfo touchAndClick(Application app, AdItem item) {
        // The AdExtraInfo is attached before the events so the click report can read the down and
        // up times and points it stores.
        AdExtraInfo touch = new AdExtraInfo();
        item.setExtraInfo(touch);
        View view = new View(app);
        long t = SystemClock.uptimeMillis();
        // Both events are stamped with the same uptime t. The stored down and up times are what
        // the click's start and end params are compared to.
        touch.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12.5f, 30f, 0));
        touch.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 13.25f, 31f, 0));
        item.reportClick();
        return touch;
    }
}
