/*
 * Exercises the ad networking layer against a local StubServer. AdHttpClient's async calls deliver
 * ResponseProcessor results into the shared got list. FlowLimitUtil keeps a daily traffic count
 * and a per-item download quota, driven by a PerfConfig that perf installs into SdkContext. The
 * file also covers UrlBuilder signing, TrackEventRequest posting, host choice under NetworkSwitch,
 * RemoteAdLoader through ServiceRegistry, and the landing WebView moving between activities. setUp
 * resets perf settings, registered sources and the network so every test starts alike. Tests that
 * flip static switches restore them in place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.welvovio.adklein.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The ad traffic: AdHttpClient through ResponseProcessor to its callbacks, the flow budget, tracking requests, the landing page view. */
@RunWith(RobolectricTestRunner.class)
public class AdTrafficTest {

    /**
     * A new server handle is taken for each test, because JUnit builds a fresh instance per test
     * method.
     */
    private final StubServer server = StubServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Asynchronous callbacks fill this list while the test thread polls it, hence a copy-on-write
     * list.
     */
    private final List<ResponseProcessor> got = new CopyOnWriteArrayList<>();
    /**
     * Each callback is appended in arrival order, so the nth result of a test is got.get(n - 1).
     */
    private final AdResponseCallback collect = got::add;

    @Before
    public void setUp() {
        // A null perfSettings means no perf config is in force. Tests that need one call perf.
        SdkContext.getInstance().perfSettings = null;
        SourceRegistry.getInstance().sources.clear();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Replaces the active network with a connected one of the given type. FlowLimitUtil reads
     * Wi-Fi versus mobile from this.
     */
    private void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Installs enabled settings with open = 1 and the given limits. It returns the live config, so
     * a test can change a limit and the next FlowLimitUtil call sees it.
     */
    private PerfConfig perf(int dailyMaxMB, int costPerWvKB, Integer downloadInWifi) {
        PerfConfig config = new PerfConfig();
        config.open = 1;
        config.dailyMaxMB = dailyMaxMB;
        config.costPerWvKB = costPerWvKB;
        config.downloadInWifi = downloadInWifi;
        PerfSettings settings = new PerfSettings();
        settings.enabled = true;
        settings.perfConfig = config;
        SdkContext.getInstance().perfSettings = settings;
        return config;
    }

    /**
     * got keeps growing within a test, so callers ask for 1, 2, 3 in the order they issued
     * requests.
     */
    private ResponseProcessor await(int n) throws InterruptedException {
        waitFor(() -> got.size() >= n);
        return got.get(n - 1);
    }

    /**
     * Polls up to 200 × 25 ms = 5 s, then asserts once more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void postReachesTheStandInAndItsJsonComesBack() throws Exception {
        RequestParams qp = new RequestParams();
        qp.add("slot", "s1");
        JsonObject body = new JsonObject();
        body.addProperty("ad", "a1");
        AdHttpClient.postAsync(server.url() + "/api/misc/ad", "test-ua", qp, body, collect);
        ResponseProcessor r = await(1);
        assertEquals(ResponseProcessor.Status.OK, r.status);
        assertEquals(0, r.json.get("ret").getAsInt());
        // Takes the latest call to the path, which is the one this post made.
        StubServer.Call call = server.hits("/api/misc/ad").get(server.hits("/api/misc/ad").size() - 1);
        assertEquals("s1", call.param("slot"));
        assertEquals("test-ua", call.headers.get("user-agent"));
        assertTrue(call.headers.get("content-type").startsWith("application/json"));
    }

    @Test
    public void failuresReachTheCallbackWithTheirStatus() throws Exception {
        // An unparseable URL fails inside the HTTP client. A missing landing page gives an
        // unsuccessful HTTP status. A POST to a landing page returns a body that cannot be parsed
        // as the expected JSON.
        AdHttpClient.getLandingPageAsync("not a url", "ua", collect);
        assertEquals(ResponseProcessor.Status.OKHTTP_ERROR, await(1).status);
        AdHttpClient.trackEventAsync(server.url() + "/api/misc/landing/none", "ua", collect);
        assertEquals(ResponseProcessor.Status.HTTP_ERROR, await(2).status);
        AdHttpClient.postAsync(server.url() + "/api/misc/landing/a1", "ua", new RequestParams(), new JsonObject(), collect);
        assertEquals(ResponseProcessor.Status.RESPONSE_FORMAT_ERROR, await(3).status);
    }

    @Test
    public void clickIdSetsTheClickUrlOnlyFromASuccessfulAnswer() throws Exception {
        AdContext ad = new AdContext();
        ad.config = new AdContext.Config();
        List<String> done = new ArrayList<>();
        // ClickIdCallback runs its Runnable whether or not the answer succeeds, which is why done
        // counts both calls.
        AdHttpClient.getClickAsync(server.url() + "/api/misc/click?ad=a2", "ua", new ClickIdCallback(ad, () -> done.add("ok")));
        waitFor(() -> done.size() == 1);
        assertEquals(server.url() + "/api/misc/landing/a2", ad.config.clickAdUrl);
        AdResponse first = ad.response;
        // The ad=zz answer is not a success. The same response object stays in place and
        // clickAdUrl still points at a2.
        AdHttpClient.getClickAsync(server.url() + "/api/misc/click?ad=zz", "ua", new ClickIdCallback(ad, () -> done.add("ok")));
        waitFor(() -> done.size() == 2);
        assertSame(first, ad.response);
        assertEquals(server.url() + "/api/misc/landing/a2", ad.config.clickAdUrl);
    }

    @Test
    public void landingPageAndEventAreDrainedAndCountedOffWifiOnly() throws Exception {
        AdHttpClient.getLandingPageAsync(server.url() + "/api/misc/landing/a1", "ua", collect);
        ResponseProcessor page = await(1);
        assertEquals(ResponseProcessor.Status.OK, page.status);
        // On Wi-Fi the body is fully read (bytes > 0), but today's usage stays 0 because Wi-Fi
        // traffic is not counted.
        assertTrue(page.bytes > 0);
        assertEquals(0, FlowLimitUtil.getTodayFlowUsage(app));
        network(ConnectivityManager.TYPE_MOBILE);
        AdHttpClient.trackEventAsync(server.url() + "/api/misc/event?ev=show", "ua", collect);
        ResponseProcessor event = await(2);
        // On mobile the event's byte count is added to today's usage exactly, starting from the 0
        // left by the Wi-Fi read.
        assertEquals((int) event.bytes, FlowLimitUtil.getTodayFlowUsage(app));
        assertEquals("show", server.hits("/api/misc/event").get(server.hits("/api/misc/event").size() - 1).param("ev"));
    }

    @Test
    public void apkIsReadOnlyWhenTheDownloadIsAllowed() throws Exception {
        // The arguments are a 20 MB day, 50 KB per WebView and downloadInWifi = 1.
        perf(20, 50, 1);
        AdHttpClient.getApkAsync(server.url() + "/api/misc/apk/a1", "ua", "a1", 0, collect);
        // On Wi-Fi the whole 3 MiB APK is read.
        assertEquals(3 * 1024 * 1024, await(1).bytes);
        network(ConnectivityManager.TYPE_MOBILE);
        AdHttpClient.getApkAsync(server.url() + "/api/misc/apk/a1", "ua", "a1", 0, collect);
        assertEquals(2 * 1024 * 1024, await(2).bytes);
        // On mobile only 2 MiB is read. Usage equals that alone, so the earlier Wi-Fi read added
        // nothing.
        assertEquals(2 * 1024 * 1024, FlowLimitUtil.getTodayFlowUsage(app));
    }

    @Test
    public void cellularBudgetIsCappedAtTwentyMegabytes() {
        // dailyMaxMB is 4096, yet usage is set to 20 MiB − 50 KiB (20971520 − 51200). A 50 KiB
        // WebView cost would bring it to exactly 20 MiB. That charge is refused and usage is left
        // untouched, so the 20 MiB cap binds even though dailyMaxMB is higher.
        PerfConfig config = perf(4096, 50, null);
        FlowLimitUtil.addFlowUsage(app, 20971520 - 51200);
        assertTrue(FlowLimitUtil.isPerfAllowed(app, SdkContext.getInstance().perfSettings));
        network(ConnectivityManager.TYPE_MOBILE);
        // isPerfAllowed stays true on both Wi-Fi and mobile while usage is under the cap.
        assertTrue(FlowLimitUtil.isPerfAllowed(app, SdkContext.getInstance().perfSettings));
        assertFalse(FlowLimitUtil.tryConsumeFlow(app));
        assertEquals(20971520 - 51200, FlowLimitUtil.getTodayFlowUsage(app));
        config.costPerWvKB = 10;
        // A 10 KiB cost still fits under the cap and adds 10240 bytes.
        assertTrue(FlowLimitUtil.tryConsumeFlow(app));
        assertEquals(20971520 - 51200 + 10240, FlowLimitUtil.getTodayFlowUsage(app));
        config.dailyMaxMB = 1;
        // With dailyMaxMB = 1, usage of about 20 MiB is over the limit.
        assertFalse(FlowLimitUtil.isPerfAllowed(app, SdkContext.getInstance().perfSettings));
        config.costPerWvKB = -1;
        network(ConnectivityManager.TYPE_WIFI);
        // A negative cost is refused even on Wi-Fi.
        assertFalse(FlowLimitUtil.tryConsumeFlow(app));
        // Stores an old stats date and commits it before the read. Today's usage then reads 0,
        // because the stored day differs from today.
        SpHelper.get(app).put("flow.stats.date", "2000-01-01");
        SpHelper.get(app).editor.commit();
        assertEquals(0, FlowLimitUtil.getTodayFlowUsage(app));
    }

    @Test
    public void itemQuotaGrantsItsDailyDownloadsThenWifiRuleDecides() {
        // downloadInWifi is 0 and the item's dailyDownloadLimit is 2.
        perf(20, 50, 0);
        AdContext item = new AdContext();
        item.config = new AdContext.Config();
        item.config.dailyDownloadLimit = 2;
        // Registering the group under "s1" is how tryConsumeDownload("s1", …) finds the item's
        // quota.
        SourceRegistry.SourceGroup group = new SourceRegistry.SourceGroup("gdt", "app", new SourceConfig());
        group.add(item);
        SourceRegistry.getInstance().sources.put("s1", group);
        assertFalse(FlowLimitUtil.tryConsumeDownload("s1", 0));
        assertFalse(FlowLimitUtil.tryConsumeDownload("s1", 0));
        // The first two calls return false and the third true. From then on, downloadInWifi
        // decides: with 1 on Wi-Fi it gives false, and on mobile with argument 5 it gives true.
        assertTrue(FlowLimitUtil.tryConsumeDownload("s1", 0));
        SdkContext.getInstance().perfSettings.perfConfig.downloadInWifi = 1;
        assertFalse(FlowLimitUtil.tryConsumeDownload("s1", 0));
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(FlowLimitUtil.tryConsumeDownload("s1", 5));
    }

    @Test
    public void trackEventRequestPostsItsParamsToTheHostSetting() throws Exception {
        UrlBuilder builder = new UrlBuilder(() -> "/api/misc/track");
        builder.params.put("ev", "click");
        builder.putExtra("slot", "s9");
        String url = builder.buildUrl();
        // Only params enter the URL and its signature: sig is HashUtil.hash("ev=click"). The extra
        // slot is absent from both.
        assertEquals(server.url() + "/api/misc/track?ev=click&sig=" + HashUtil.hash("ev=click"), url);
        int before = server.hits("/api/misc/track").size();
        new TrackEventRequest(app, builder).send();
        waitFor(() -> server.hits("/api/misc/track").size() > before);
        StubServer.Call call = server.hits("/api/misc/track").get(before);
        assertEquals("POST", call.method);
        // The extra reaches the server with the POST even though it is not in the URL.
        assertEquals("s9", call.param("slot"));
        // With the main host off, getHost(null) returns the HTTPS base. The static flag is then
        // set back for later tests.
        NetworkSwitch.mainHostEnabled = false;
        assertEquals(AdUrls.HTTPS_BASE_URL, HostResolver.getInstance().getHost(null));
        NetworkSwitch.mainHostEnabled = true;
    }

    @Test
    public void onlyATestMarkerInTheAppsOwnFilesTurnsTheFallbackHostToHttp() throws Exception {
        // A marker file on shared external storage leaves the fallback at HTTPS. Only the same
        // name in the app's files dir switches it to the HTTP base. The finally block restores the
        // flag and deletes both files.
        File shared = new File(Environment.getExternalStorageDirectory(), "sq1234567890");
        File own = new File(app.getFilesDir(), "sq1234567890");
        NetworkSwitch.mainHostEnabled = false;
        try {
            shared.getParentFile().mkdirs();
            assertTrue(shared.createNewFile());
            assertEquals(AdUrls.HTTPS_BASE_URL, HostResolver.getInstance().getHost(null));
            assertTrue(own.createNewFile());
            assertEquals(AdUrls.HTTP_BASE_URL, HostResolver.getInstance().getHost(null));
        } finally {
            NetworkSwitch.mainHostEnabled = true;
            shared.delete();
            own.delete();
        }
    }

    @Test
    public void remoteAdFallsBackWithoutItsServiceAndLoadsThroughIt() {
        List<Object> calls = new ArrayList<>();
        // With no remote_adserv service registered, the fallback runs before fetchRemoteAd
        // returns.
        RemoteAdLoader.fetchRemoteAd(1.5, new RemoteAd.AdRequestInfo(), () -> calls.add("fallback"));
        assertEquals(Collections.singletonList("fallback"), calls);
        RemoteAd.AdRequestInfo info = new RemoteAd.AdRequestInfo();
        ServiceRegistry.getInstance().register("remote_adserv", () -> new AdServService() {
            @Override
            public ClassLoader createClassLoader(String appName, String pid, String osVersion, ClassLoader l) {
                return l;
            }

            @Override
            public void loadAd(double time, RemoteAd.AdRequestInfo i) {
                calls.add(i);
            }
        });
        RemoteAdLoader.fetchRemoteAd(1.5, info, () -> calls.add("fallback"));
        // Once a service is registered, its loadAd receives the very info object passed in, and
        // the fallback does not run.
        assertSame(info, calls.get(1));
        // Clearing the modules keeps the registration from leaking into later tests.
        ServiceRegistry.getInstance().modules.clear();
    }

    @Test
    public void landingWebViewFollowsTheResumedActivityBehindItsContent() {
        // As lifecycle callbacks, the manager puts the holder's WebView at index 0 of each resumed
        // activity's content, behind the other children. On pause it detaches the view.
        app.registerActivityLifecycleCallbacks(LandingPageManager.getInstance());
        LandingWebViewHolder holder = LandingWebViewHolder.getInstance();
        holder.webView = new WebView(app);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ViewGroup content = first.get().findViewById(android.R.id.content);
        assertSame(holder.webView, content.getChildAt(0));
        assertTrue(holder.attached);
        first.pause();
        assertFalse(holder.attached);
        assertEquals(null, holder.webView.getParent());
        // Resuming a second activity re-parents the same WebView into its content.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second.findViewById(android.R.id.content), holder.webView.getParent());
        List<String> ran = new ArrayList<>();
        // The task throws after recording its label. Idling the main looper runs it, the exception
        // does not reach the test, and the holder keeps its WebView.
        LandingPageManager.getInstance().runOnMainThread(new LandingPageManager.LandingPageTask("t") {
            @Override
            public void run() {
                ran.add(label);
                throw new IllegalStateException();
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("t"), ran);
        assertNotNull(holder.webView);
        // Unregistering keeps later tests' activities free of the landing WebView.
        app.unregisterActivityLifecycleCallbacks(LandingPageManager.getInstance());
    }
}
