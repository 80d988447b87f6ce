/*
 * Tests for the player's Requester, its PlayerReportManager and DnsThreadManager. get turns
 * Requester's asynchronous callback into one string taken from a one-slot queue, so outcomes are
 * compared as text such as ok 200 body or error 10001. broadcastReports sorts the report intents
 * captured by Robolectric into short event names. The report tests set the static
 * PlayerFlags.reportMode to BROADCAST and put HTTP back in finally, so the setting cannot leak
 * into later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.report.ReportParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerReportsTest {

    /** Requester.get on its worker thread; the answer as "ok <code> <body>" or "error <code>". */
    static String get(String url, Map<String, String> params) throws InterruptedException {
        // One slot is enough because each request calls back once; a second callback would make
        // add throw. poll returns null if no callback arrives within ten seconds.
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        Requester.get(url, params, new Requester.Callback() {
            @Override
            public void onSuccess(int code, String body) {
                answer.add("ok " + code + " " + body.trim());
            }

            @Override
            public void onError(int error) {
                answer.add("error " + error);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void requesterFollowsThreeRedirectsAtMost() throws Exception {
        StubServer server = StubServer.start();
        // /redirect/3 gives four hits in all, the first request plus three redirects, and the a=1
        // parameter reaches the final answer.
        assertEquals("ok 200 {\"code\":0,\"query\":\"a=1\"}", get(server.url() + "/redirect/3", Collections.singletonMap("a", "1")));
        assertEquals(4, server.hits("/redirect/").size());
        // A fourth redirect goes past the limit and is reported as error 10001 instead of being
        // followed.
        assertEquals("error 10001", get(server.url() + "/redirect/4", null));
    }

    @Test
    public void requesterMapsFailuresToTheirCodes() throws Exception {
        StubServer server = StubServer.start();
        int closedPort;
        // The port is bound and then closed at once, so nothing listens on it and connections to
        // it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // An HTTP status of 404 is passed back as the error code itself.
        assertEquals("error 404", get(server.url() + "/no/such/path", null));
        // Text that is not a URL maps to 10005, a refused connection to 10007, and a non-HTTP
        // scheme to 10000.
        assertEquals("error 10005", get("no url", null));
        assertEquals("error 10007", get("http://127.0.0.1:" + closedPort + "/p_sdk.php", null));
        assertEquals("error 10000", get("ftp://127.0.0.1:" + closedPort + "/file", null));

        // A 200 whose body the server cuts off is an error, not a success with half a body.
        try (ServerSocket cut = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    InputStream in = socket.getInputStream();
                    String request = "";
                    int c = 0;
                    // Reads the request one byte at a time until the blank line that ends the
                    // headers; c going negative at end of stream also ends the loop.
                    while (c >= 0 && !request.endsWith("\r\n\r\n")) {
                        c = in.read();
                        request += (char) c;
                    }
                    // Sends one complete 7-byte chunk but no zero-length final chunk, then closes
                    // the socket, so the client reaches end of stream mid-body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\n{\"code\"\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            assertEquals("error 10008", get("http://127.0.0.1:" + cut.getLocalPort() + "/p_sdk.php", null));
        }
    }

    /** Each broadcast report as its event: pv, vv, buffer0/1, seek0/1, err<what>, end<endtp>. */
    static List<String> broadcastReports(Application app) {
        List<String> reports = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            Map<?, ?> fields = (Map<?, ?>) intent.getSerializableExtra("EXTRA_REPORT_PARAMS");
            // The order of checks matters: endtp wins over exr, and so on down. A map holding exr
            // and sc 1, for example, becomes err1.
            reports.add(fields.containsKey("endtp") ? "end" + fields.get("endtp")
                    : fields.containsKey("exr") ? "err" + fields.get("sc")
                    : fields.containsKey("buffer_type") ? "buffer" + fields.get("buffer_type")
                    : fields.containsKey("seek_type") ? "seek" + fields.get("seek_type")
                    : fields.containsKey("vvt") ? "vv" : "pv");
        }
        return reports;
    }

    @Test
    public void reportStagesEndAtErrorOrEndAndDropNonVideoTypes() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the report manager from a real player, so its stage logic and sending paths are
        // exercised.
        PlayerReportManager reports = new MgtvMediaPlayer(0, app, false, null).mReportManager;
        PlayerFlags.reportMode = PlayerFlags.ReportMode.BROADCAST;
        try {
            reports.onPlayStart();
            reports.reportVV();
            reports.onBufferStart("1");
            reports.onBufferEnd("1");
            reports.onSeekStart();
            reports.onPlayEnd(0, 0);
            // END is final: nothing more until the next start.
            reports.reportVV();
            reports.onSeekEnd();
            reports.reportError(1, -1004, "");
            reports.onPlayStart();
            reports.reportError(1, -1004, "");
            reports.onBufferStart("1");
            reports.reportEndAuto();
            assertEquals("[pv, vv, buffer0, buffer1, seek0, end10_0, pv, err1]", broadcastReports(app).toString());

            // Ads and the home preview are not reported; their stage still moves.
            shadowOf(app).clearBroadcastIntents();
            // For ad, mid-ad and home types the stage still reaches VV but nothing is broadcast;
            // only the live round sends its pv and vv.
            for (ReportParams.VideoType type : new ReportParams.VideoType[]{ReportParams.VideoType.AD_PRE,
                    ReportParams.VideoType.AD_MID, ReportParams.VideoType.HOME, ReportParams.VideoType.LIVE}) {
                reports.setReportParams(new ReportParams().setVideoType(type));
                reports.onPlayStart();
                reports.reportVV();
                assertEquals(PlayerReportManager.ReportStage.VV, reports.stage);
            }
            List<String> live = broadcastReports(app);
            assertEquals("[pv, vv]", live.toString());
            Map<?, ?> fields = (Map<?, ?>) shadowOf(app).getBroadcastIntents().get(0).getSerializableExtra("EXTRA_REPORT_PARAMS");
            // The first broadcast is the live pv. It carries vtp 2 and the manager's session id as
            // psuuid.
            assertEquals("2", fields.get("vtp"));
            assertEquals(reports.getSessionId(), fields.get("psuuid"));
        } finally {
            PlayerFlags.reportMode = PlayerFlags.ReportMode.HTTP;
        }
    }

    @Test
    public void reportsWithoutAPlayerAreStillSent() {
        Application app = RuntimeEnvironment.getApplication();
        // A manager built with no player still sends every report.
        PlayerReportManager reports = new PlayerReportManager(app, null);
        reports.setReportParams(new ReportParams().setVideoType(ReportParams.VideoType.VOD));
        PlayerFlags.reportMode = PlayerFlags.ReportMode.BROADCAST;
        try {
            reports.onPlayStart();
            reports.reportVV();
            reports.reportError(1, -1004, "");
            reports.onPlayStart();
            reports.reportError(300001, 0, "");
            assertEquals("[pv, vv, err1, pv, err300001]", broadcastReports(app).toString());
            // Index 4 is the fifth broadcast, the err300001 report, whose et is 201.
            Map<?, ?> fatal = (Map<?, ?>) shadowOf(app).getBroadcastIntents().get(4).getSerializableExtra("EXTRA_REPORT_PARAMS");
            assertEquals("201", fatal.get("et"));
        } finally {
            PlayerFlags.reportMode = PlayerFlags.ReportMode.HTTP;
        }
    }

    @Test
    public void errorReportReachesTheServerWithItsErrorType() throws Exception {
        StubServer server = StubServer.start();
        PlayerReportManager reports = new MgtvMediaPlayer(0, RuntimeEnvironment.getApplication(), false, null).mReportManager;
        reports.onPlayStart();
        reports.reportError(1, -1004, "");
        StubServer.Call error = null;
        // Polls for up to about two seconds, 100 rounds of 20 ms, for an HTTP report that carries
        // this session's psuuid and an exr field.
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(20);
            for (StubServer.Call call : server.hits("/p_sdk.php")) {
                if (reports.getSessionId().equals(call.param("psuuid")) && call.params.containsKey("exr")) {
                    error = call;
                }
            }
        }
        // The error's own type, not the common service's et.
        assertEquals("101", error.param("et"));
    }

    @Test
    public void dnsRefresherResolvesItsDomainsOnItsThread() throws Exception {
        DnsThreadManager dns = new DnsThreadManager();
        BlockingQueue<Object[]> updates = new ArrayBlockingQueue<>(4);
        // Each update records its domain, its IP list and the name of the thread that delivered
        // it.
        dns.setListener((domain, ips) -> updates.add(new Object[]{domain, ips, Thread.currentThread().getName()}));
        // Before start a domain is dropped; a literal IP is never resolved.
        dns.addDomain("localhost");
        dns.start();
        dns.addDomain("127.0.0.1");
        dns.addDomain("localhost");
        Object[] update = updates.poll(10, TimeUnit.SECONDS);
        // Released before the asserts so the refresher thread stops whatever they find.
        dns.release();
        assertEquals("localhost", update[0]);
        assertEquals("MgtvDnsThread", update[2]);
        List<?> ips = (List<?>) update[1];
        assertTrue(ips.size() > 0);
        for (Object ip : ips) {
            // Every resolved address for localhost must be a loopback address.
            assertTrue(InetAddress.getByName((String) ip).isLoopbackAddress());
        }
        // No second update arrives, so neither the pre-start localhost nor the literal address
        // produced one.
        assertNull(updates.poll(200, TimeUnit.MILLISECONDS));
    }
}
