/*
 * Helpers for tests that start a StubServer, initialise MobiusAdSdk against it and then wait for
 * asynchronous answers by driving Robolectric's main looper. start always initialises the SDK with
 * a fixed cache config. startKlein builds on start: it initialises AdKleinManager only when it is
 * not already done, then adds a place entry to the static KleinRoutes.places that names sourceName
 * mobius and the given posId. loadNative and the klein setup both block in waitFor, which fails
 * the test after ten seconds.
 */
package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonObject;
import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;
import stubserver.KleinRoutes;
import stubserver.StubServer;

/** Starts the stand-in and the SDK; waits for background answers while running the main looper. */
public final class MobiusTestSupport {
    public static StubServer start() {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the same media config klein starts the SDK with (data/klein.json)
        MobiusAdSdk.init(app, new CacheConfig.Builder().withName("mobius-media-1").withSize(50).build());
        return server;
    }

    /** Starts klein too, and routes its placement placeId to mobius slot posId. */
    public static StubServer startKlein(String placeId, String posId) {
        StubServer server = start();
        // AdKleinManager keeps its init state across calls, so later tests skip init; the init
        // call returns before isInitDone turns true, which is why the wait follows it.
        if (!AdKleinManager.getInstance().isInitDone()) {
            AdKleinManager.getInstance().init(RuntimeEnvironment.getApplication(), new AdKleinConfig("test"), null);
            waitFor(() -> AdKleinManager.getInstance().isInitDone());
        }
        JsonObject place = new JsonObject();
        place.addProperty("sourceName", "mobius");
        place.addProperty("posId", posId);
        place.addProperty("duration", 5000);
        // KleinRoutes.places is static, so the entry outlives this call, and JsonObject.add
        // replaces an existing member when the same placeId is used again.
        KleinRoutes.places.add(placeId, place);
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time. Each round advances the main looper's
        // clock by 16 ms so delayed posts run, then sleeps 10 ms so background threads can
        // progress; fail throws, which is what ends the loop on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The ads a mobius native request for slot answers, in the data's order. */
    public static List<MobiusNativeExpressAdView> loadNative(Activity activity, String slot) {
        final List<MobiusNativeExpressAdView> views = new ArrayList<>();
        new MobiusNativeAdLoader.Builder().setContext(activity).setSlotId(slot).setListener(new MobiusExpressAdLoadListener() {
            // Errors are ignored, so a failed load shows up only as the waitFor timeout.
            public void onError(int code, String msg) {
            }

            public void onAdLoaded(List<MobiusNativeExpressAdView> list) {
                views.addAll(list);
            }
        }).build().loadAds(activity);
        waitFor(() -> !views.isEmpty());
        return views;
    }

    /** The recorded calls of one ad to a path prefix. */
    public static List<StubServer.Call> hits(StubServer server, String path, String adKey) {
        List<StubServer.Call> found = server.hits(path);
        // A call is kept if its ad query parameter equals adKey or its body contains adKey; a null
        // adKey keeps every call. With adKey a1, ?ad=a1 is kept, ?ad=a2 with a null body is
        // dropped, and ?ad=a2 whose body mentions a1 is kept.
        found.removeIf(c -> adKey != null && !adKey.equals(c.param("ad")) && (c.body == null || !c.body.contains(adKey)));
        return found;
    }
}
