/*
 * Runs MobiusFullscreenAd's load against the stub server that MobiusTestSupport starts, and checks
 * the request parameters, the parsed ExtractResult, the error path and the show path. Callbacks
 * write into one-element arrays: the anonymous classes and lambdas can change an array's contents
 * even though they hold a final reference. MobiusTestSupport.waitFor polls until a callback has
 * fired. FullscreenListener gives every callback an empty body so each test overrides only what it
 * checks, and MobiusFullscreenVideoTest reuses it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobiusAdRequestTest {
    @Test
    public void fullscreenRequestReachesTheServerAndConverts() {
        StubServer server = MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        final int[] loaded = {0};
        MobiusFullscreenAd ad = new MobiusFullscreenAd.Builder().setContext(app).setSlotId("reward-1")
                .setWidth(1080).setHeight(1920).setListener(new FullscreenListener() {
                    @Override
                    public void onAdLoaded() {
                        loaded[0]++;
                    }
                }).build();
        ad.loadAds(app);
        // Waits until onAdLoaded has fired once.
        MobiusTestSupport.waitFor(() -> loaded[0] == 1);

        List<StubServer.Call> requests = server.hits("/mobius/ad");
        // Takes the latest /mobius/ad hit, the request made by the load above.
        StubServer.Call request = requests.get(requests.size() - 1);
        assertEquals("reward-1", request.param("slotId"));
        assertEquals("1080", request.param("width"));
        assertEquals("1920", request.param("height"));
        // appId and packageName are sent even though the builder never sets them.
        assertEquals("mobius-media-1", request.param("appId"));
        assertEquals("com.game.strategy", request.param("packageName"));

        ExtractResult result = ad.ads.get(0);
        assertEquals(4, result.getCount());
        assertEquals("攻略助手", result.getTitleText());
        assertTrue(result.getSubtitle().startsWith("reward-1-"));
        assertTrue(result.getItems().get(0).getVideoUrl().endsWith("/mobius/res/video.mp4"));
        // The cover URL carries the requested 1080 × 1920 size as its w and h query values.
        assertTrue(result.getItems().get(0).getCoverUrls().get(0).contains("w=1080&h=1920"));
        // A loaded ad is also stored in AdCacheManager under its footer and subtitle.
        assertNotNull(AdCacheManager.getInstance().getAd(result.getFooter(), result.getSubtitle()));
    }

    @Test
    public void emptySlotEndsInTheErrorCallback() {
        MobiusTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        final int[] error = {0};
        MobiusFullscreenAd ad = new MobiusFullscreenAd.Builder().setContext(app).setSlotId("")
                .setListener(new FullscreenListener() {
                    @Override
                    public void onError(int code, String msg) {
                        error[0] = code;
                    }
                }).build();
        ad.loadAds(app);
        MobiusTestSupport.waitFor(() -> error[0] != 0);
        // An empty slot id reaches onError with code 1006, not onAdError.
        assertEquals(1006, error[0]);
    }

    @Test
    public void fullscreenBuiltWithoutAListenerLoadsAndShowsOnce() {
        MobiusTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobiusFullscreenAd ad = new MobiusFullscreenAd.Builder().setContext(host).setSlotId("reward-3")
                .setWidth(1080).setHeight(1920).build();
        ad.loadAds(host);
        MobiusTestSupport.waitFor(() -> ad.ads != null);
        // Runs whatever the load left queued on the main thread before show() is called.
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        ad.show();
        assertNotNull(shadowOf(host).getNextStartedActivity());
        // The second show() starts nothing, so one loaded ad is shown only once.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Ignores what a test does not look at. */
    static class FullscreenListener implements FullscreenAdListener {
        public void onAdLoaded() {
        }

        public void onError(int code, String msg) {
        }

        public void onAdError(int code, String msg) {
        }

        public void onAdShow() {
        }

        public void onAdClicked() {
        }

        public void onAdClose() {
        }

        public void onVideoComplete() {
        }
    }
}
