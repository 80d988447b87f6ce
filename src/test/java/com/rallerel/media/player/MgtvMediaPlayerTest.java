/*
 * Plays scripted media through Robolectric's ShadowMediaPlayer to check MgtvVideoView,
 * MgtvMediaPlayer and ImgoPlayer. A scheduled error moves playback off hardware and rebuilds a
 * texture render. A retry moves the player onto ImgoMediaPlayerLib carrying its timeout and
 * address options. A running P2P task makes the next source read through the direct P2P source,
 * and loop and proxy switches keep reporting. Each test registers media info for its urls first,
 * then advances simulated time with idle() so scheduled events fire.
 */
package com.rallerel.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.mgtv.downloader.p2p.ImgoTaskInfo;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.surface.TextureRenderView;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.MgtvVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import unnamed.DnsConfig;
import unnamed.ImgoPlayer;

@RunWith(RobolectricTestRunner.class)
public class MgtvMediaPlayerTest {
    /**
     * Started once for the whole class, so playback reports have a server to reach in every test.
     */
    @BeforeClass
    public static void reportServer() {
        // The player's playback reports go to the stand-in server.
        StubServer.start();
    }

    static final String URL = "http://media.test/live/index.m3u8";

    /**
     * Listeners append strings such as prepared, completion or info followed by what/extra, so
     * whole sequences can be compared as text.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Advances the main looper by simulated time, firing any scheduled media events that fall due
     * in that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Registers a duration and a 100 ms preparation delay for the url. The returned info lets a
     * test schedule info and error events at playback offsets.
     */
    static ShadowMediaPlayer.MediaInfo media(String url, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    @Test
    public void hardwareDecoderErrorOnTextureRebuildsTheRender() {
        ShadowMediaPlayer.MediaInfo info = media(URL, 2000);
        info.scheduleInfoAtOffset(1, 6, 1);
        // The error is kept so that it can be removed once the fallback is reported; otherwise the
        // restarted playback of the same url would be scheduled to hit it again.
        ShadowMediaPlayer.MediaEvent decoderError = info.scheduleErrorAtOffset(200, 100003, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgtvVideoView view = new MgtvVideoView(activity, 2, true);
        activity.setContentView(view);
        view.setOnInfoListener((what, extra) -> {
            events.add("info" + what + "/" + extra);
            if (what == 200001) {
                // When info 200001 arrives, removal of the error is posted to the main looper, so
                // it takes effect after the callback returns.
                new Handler(Looper.getMainLooper()).post(() -> info.removeEvent(decoderError));
            }
        });
        view.setOnCompletionListener((what, extra) -> events.add("completion"));
        TextureView first = (TextureView) view.getRenderView();
        // No surface reaches the TextureView here on its own, so the test calls the listener
        // itself to give the render a surface before playback.
        first.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        view.setVideoPath(URL);
        view.start();
        idle(400);
        // Type 2 (hardware) falls back to type 1; on a texture render the render is rebuilt.
        assertTrue(events.contains("info200001/1"));
        TextureView second = (TextureView) view.getRenderView();
        // A new TextureView replaces the first, and the view no longer reports hardware decoding.
        assertTrue(first != second);
        assertFalse(view.isHardware());
        // The new render needs its own surface, and start() is called again to resume playback.
        second.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        view.start();
        // 2500 ms runs past the 2000 ms duration so completion fires; status 5 is expected, with
        // completion as the last event.
        idle(2500);
        assertEquals(5, view.getCurrentStatus());
        assertEquals("completion", events.get(events.size() - 1));
    }

    @Test
    public void decoderRetryMovesToTheLibraryWithTheConfigAndDirectP2p() throws Exception {
        ShadowMediaPlayer.MediaInfo info = media(URL, 2000);
        // An error 100 ms into playback triggers the retry checked below.
        info.scheduleErrorAtOffset(100, 100003, 0);
        MgtvMediaPlayer player = new MgtvMediaPlayer(3, RuntimeEnvironment.getApplication(), false, null);
        player.setReportParams(new ReportParams().setVideoType(ReportParams.VideoType.LIVE));
        // Timeouts are given in milliseconds, and the library options hold them times 1000. So
        // 5000 becomes 5000000, 8000 becomes 8000000, and the addrinfo timeout 3000 becomes
        // 3000000. TYPE_ADDRINFO_THREAD is stored as 2L.
        player.setTimeout(5000, 8000, 0);
        player.setNetAddrinfo(MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_THREAD, 3000, false, DnsConfig.JavaDnsType.NORMAL, true, false);
        player.setOnPreparedListener(() -> {
            events.add("prepared");
            player.start();
        });
        player.setOnInfoListener((what, extra) -> events.add("info" + what + "/" + extra));
        player.setOnCompletionListener((what, extra) -> events.add("completion"));
        TextureRenderView renderView = new TextureRenderView(RuntimeEnvironment.getApplication(), false, null, null);
        player.setSurfaceHolder(new TextureRenderView.TextureHolder(renderView, new SurfaceTexture(0)));
        player.setDataSource(URL, -1);
        player.prepareAsync();
        idle(500);
        // The sequence holds two prepares, with info 5/503 reported between the first player's
        // prepare and the retried one's.
        assertEquals("[prepared, info5/503, prepared, info3/0]", events.toString());
        assertEquals(MgtvMediaPlayer.Hw2SwType.HW_2_SW_RESET, player.getHw2SwType());
        // After the retry, the inner player is the library class, and its options map and data
        // source are read directly.
        ImgoMediaPlayerLib lib = (ImgoMediaPlayerLib) player.getImgoMediaPlayer().getPlayer();
        assertEquals("5000000", lib.options.get("1:open_timeout"));
        assertEquals("8000000", lib.options.get("1:timeout"));
        assertEquals(2L, lib.options.get("1:addrinfo_type"));
        assertEquals("3000000", lib.options.get("1:addrinfo_timeout"));

        // The next source, with a running P2P task, is read through the direct P2P source.
        IP2pTask task = new IP2pTask() {
            final ImgoTaskInfo taskInfo = new ImgoTaskInfo("cdn7.media.test");

            @Override
            public int getStatus() {
                return 0;
            }

            @Override
            public ImgoTaskInfo getImgoTask() {
                return taskInfo;
            }
        };
        // The task reports status 0 and a task info naming a host; after the P2P source is used,
        // getLastIP returns that host.
        P2pMgr.addTask(task);
        events.clear();
        // The library reports a 3000 ms stream, and idle(3500) runs past it, so completion ends
        // the event list.
        ImgoMediaPlayerLib.sStreamDurationMs = 3000;
        // reset() must succeed before the same player takes a new source. Read type 2 together
        // with the running task leads to the direct P2P data source.
        assertTrue(player.reset());
        player.setReadDataSourceType(2);
        player.setP2pDataSource(URL, task, null, 7);
        player.prepareAsync();
        idle(3500);
        assertTrue(lib.dataSource instanceof MGTVP2pDirectMediaDataSource);
        assertEquals("cdn7.media.test", player.getLastIP());
        assertEquals("[prepared, info3/0, completion]", events.toString());

        // A loop switch reports prepared and the first frame again, under its key.
        events.clear();
        // The call returns 0; after 10 ms the events are prepared then info 3/0, and the switch is
        // no longer in progress.
        assertEquals(0, player.loopSwitchSource(0, URL, null, null, 4));
        idle(10);
        assertEquals("[prepared, info3/0]", events.toString());
        assertFalse(player.getImgoMediaPlayer().isLoopSwitching());

        // A direct P2P switch reads the new source with the stream type it is given.
        player.switchP2pVideoSource(2, URL, task, null, 5, 0, 0);
        // The switch replaces lib.dataSource, and the stream type argument 5 must end up in the
        // new source's streamType.
        assertEquals(5, ((MGTVP2pDirectMediaDataSource) lib.dataSource).streamType);
    }

    @Test
    public void loopSwitchWithoutPreparedListenerPlaysTheNextSource() throws Exception {
        String next = "http://media.test/live/next.m3u8";
        media(URL, 2000);
        media(next, 2000);
        // ImgoPlayer is driven directly with no prepared listener, and the next url has its own
        // media info so the switch can play it.
        ImgoPlayer player = new ImgoPlayer(0, RuntimeEnvironment.getApplication());
        player.setDataSourceWithStreamType(URL, -1);
        player.prepareAsync();
        idle(200);
        player.startPlayer();
        // 0 is the expected return; after 200 ms no switch is pending and the player is playing.
        assertEquals(0, player.loopSwitchSource(0, next, null, null, 4, 0));
        idle(200);
        assertFalse(player.isLoopSwitching());
        assertTrue(player.isPlaying());
    }

    @Test
    public void proxyModePlaysTheProxyUrl() throws Exception {
        String proxy = "http://proxy.media.test/index.m3u8";
        media(proxy, 1000);
        MgtvMediaPlayer player = new MgtvMediaPlayer(0, RuntimeEnvironment.getApplication(), false, null);
        ReportParams params = new ReportParams();
        player.setReportParams(params);
        player.setOnPreparedListener(() -> events.add("prepared"));
        // With a null task and a proxy url, only the proxy has media info. Preparing therefore
        // succeeds only if the proxy is the url actually opened, while URL stays the origin.
        player.setP2pDataSource(URL, null, proxy, -1);
        player.prepareAsync();
        idle(200);
        assertEquals("[prepared]", events.toString());
        assertEquals(proxy, player.getPlayingUrl());
        assertEquals(URL, player.getPlayingOriginUrl());
        // This proxy path leaves the report params with p2ps set to 2.
        assertEquals(2, params.getP2ps());
    }
}
