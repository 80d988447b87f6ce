/*
 * Drives MgtvVideoView end to end through Robolectric's system MediaPlayer. Each test registers
 * media info for a URL with media() and builds a texture-backed view in an activity, with every
 * listener appending to the shared events list. It then fires the texture callbacks by hand and
 * advances the main looper with idle(). The status checked throughout is 0 before the open and
 * after release, 1 once opening starts, 3 after prepare and start, 4 after pause, 5 at completion
 * and -1 after an error. The tests cover callback order and HTTP reports, error codes, seeking
 * before prepare, surface loss, net settings and source switching.
 */
package com.rallerel.media.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.TextureView;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.report.ReportParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import unnamed.PlayerFlags;

/**
 * The example: a MgtvVideoView in an activity plays a URL through the system player (Robolectric's
 * MediaPlayer with the media info registered here).
 */
@RunWith(RobolectricTestRunner.class)
public class MgtvVideoViewTest {
    /**
     * Runs once, so the report requests made while these tests play have a server to reach.
     */
    @BeforeClass
    public static void reportServer() {
        // The player's playback reports go to the stand-in server.
        StubServer.start();
    }

    static final String URL = "http://media.test/movie.mp4";

    final List<String> events = new ArrayList<>();

    /**
     * Registers the URL so the shadow player's setDataSource accepts it; the returned info lets a
     * test schedule info or error events at playback offsets.
     */
    static ShadowMediaPlayer.MediaInfo media(String url, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /**
     * Advances the main looper's clock, which is where the shadow player's prepare, scheduled
     * events and completion are delivered.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Every listener appends to the one events list, so a single string records order across
     * callbacks: info adds its what code, and error adds what/extra.
     */
    MgtvVideoView texturePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgtvVideoView view = new MgtvVideoView(activity, 2, true);
        activity.setContentView(view);
        view.setOnPreparedListener(() -> events.add("prepared"));
        view.setOnStartListener(() -> events.add("start"));
        view.setOnPauseListener(() -> events.add("pause"));
        view.setOnCompletionListener((what, extra) -> events.add("completion"));
        view.setOnInfoListener((what, extra) -> events.add("info" + what));
        view.setOnErrorListener((what, extra) -> events.add("error" + what + "/" + extra));
        return view;
    }

    /**
     * Calling the listener the player registered on the TextureView is how these tests hand it a
     * surface or take one away.
     */
    static TextureView.SurfaceTextureListener surface(MgtvVideoView view) {
        return ((TextureView) view.getRenderView()).getSurfaceTextureListener();
    }

    @Test
    public void playsUrlToCompletionWithCallbacksInOrder() throws Exception {
        StubServer server = StubServer.start();
        // Info 3 is scheduled 1 ms into playback; it reaches the listener as info900, so the view
        // translates the code before passing it on.
        media(URL, 3000).scheduleInfoAtOffset(1, 3, 0);
        MgtvVideoView view = texturePlayer();
        view.setVideoPath(URL);
        view.start();
        // No surface yet: the open waits for it.
        assertEquals(0, view.getCurrentStatus());
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // With the surface present the open starts (status 1), and half a second of looper time
        // prepares and starts playback (status 3).
        assertEquals(1, view.getCurrentStatus());
        idle(500);
        assertEquals(3, view.getCurrentStatus());
        assertEquals(3000, view.getDuration());
        // Kept so this session's reports can be picked out of all server hits by their psuuid
        // parameter.
        String session = view.mMediaPlayer.mReportManager.getSessionId();
        view.pause();
        assertEquals(4, view.getCurrentStatus());
        assertFalse(view.isPlaying());
        view.start();
        // Three more seconds covers what is left of the 3000 ms clip, so playback completes
        // (status 5) and the stored path is cleared.
        idle(3000);
        assertEquals(5, view.getCurrentStatus());
        assertEquals("[start, prepared, info900, pause, start, completion]", events.toString());
        assertNull(view.getVideoPath());
        view.release();
        assertEquals(0, view.getCurrentStatus());
        // The playback reports: PV at the open, VV at the first frame, the end at completion.
        List<StubServer.Call> reports = new ArrayList<>();
        // Reports arrive asynchronously, so the loop polls up to 100 times at 20 ms (about two
        // seconds), rebuilding the list each pass until three reports with this session id are
        // there.
        for (int i = 0; i < 100 && reports.size() < 3; i++) {
            Thread.sleep(20);
            reports.clear();
            for (StubServer.Call call : server.hits("/p_sdk.php")) {
                if (session.equals(call.param("psuuid"))) {
                    reports.add(call);
                }
            }
        }
        assertEquals(3, reports.size());
        // Keys are counted rather than read by position, so the check does not depend on the order
        // in which reports arrived.
        int vv = 0;
        int end = 0;
        for (StubServer.Call call : reports) {
            vv += call.params.containsKey("vvt") ? 1 : 0;
            end += "20_0".equals(call.param("endtp")) ? 1 : 0;
        }
        assertEquals(1, vv);
        assertEquals(1, end);
    }

    @Test
    public void errorsMapToTheirCodes() {
        MgtvVideoView view = texturePlayer();
        // The surface is given first, so each setVideoPath opens at once and reports its failure
        // straight away.
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // No media info for the url: MediaPlayer.setDataSource throws IllegalArgumentException.
        view.setVideoPath("http://media.test/unknown.mp4");
        view.setVideoPath(null);
        media(URL, 3000).scheduleErrorAtOffset(500, 1, -1004);
        view.setVideoPath(URL);
        view.start();
        idle(2000);
        // Traced order: the unknown URL gives 7000001/0, the null path 7000011/11, then the good
        // URL starts and prepares before the error scheduled at 500 ms arrives as what 1, extra
        // -1004.
        assertEquals("[error7000001/0, error7000011/11, start, prepared, error1/-1004]", events.toString());
        assertEquals(-1, view.getCurrentStatus());
        // The last error is kept as "what.extra", and the URL that failed stays readable after the
        // error.
        assertEquals("1.-1004", view.getLastErrorTypeCode());
        assertEquals(URL, view.getErrorUrl());

        // A surface view whose holder has no valid Surface.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-argument constructor builds a SurfaceView-backed view, as the cast below relies
        // on.
        MgtvVideoView surfaceView = new MgtvVideoView(activity);
        activity.setContentView(surfaceView);
        surfaceView.setOnErrorListener((what, extra) -> events.add("surface" + what + "/" + extra));
        SurfaceHolder holder = ((SurfaceView) surfaceView.getRenderView()).getHolder();
        // surfaceCreated is sent to every callback on the shadow's holder; its Surface is not
        // valid, so the view reports 7000009 with extra 1 instead of opening.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) surfaceView.getRenderView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(events.contains("surface7000009/1"));
    }

    @Test
    public void seekWhilePreparingPlaysFromThereAndStays() {
        media(URL, 10000);
        MgtvVideoView view = texturePlayer();
        SurfaceTexture texture = new SurfaceTexture(0);
        surface(view).onSurfaceTextureAvailable(texture, 640, 360);
        view.setVideoPath(URL);
        // The seek is requested before prepare, and playback then starts from 4000 rather than 0.
        view.seekTo(4000);
        view.start();
        idle(1000);
        assertEquals(3, view.getCurrentStatus());
        assertTrue(view.getCurrentPosition() >= 4000);
        // A later surface change does not take playback back to the asked position.
        surface(view).onSurfaceTextureSizeChanged(texture, 1280, 720);
        // Another second after the size change puts the position at 5000 or more; a repeated seek
        // to the requested position would have left it near 4000.
        idle(1000);
        assertTrue(view.getCurrentPosition() >= 5000);
    }

    @Test
    public void surfaceLossPausesAndLongAbsenceWarns() {
        media(URL, 5000);
        MgtvVideoView view = texturePlayer();
        // The view writes the leave time into these params, and the value is read back at the end
        // of the test.
        ReportParams params = new ReportParams().setVideoType(ReportParams.VideoType.VOD);
        view.setReportParams(params);
        List<Integer> warnings = new ArrayList<>();
        view.setOnWarningListener(new MgtvPlayerListener.OnWarningListener() {
            @Override
            public void onWarning(int what, String extra, String message, Object obj) {
                warnings.add(what);
            }

            @Override
            public void onTsSkip(String url, int reason, int threadIndex) {
            }
        });
        List<String> ends = new ArrayList<>();
        // Reports go out as local broadcasts only for this stretch, so the receiver can see their
        // end type. The mode is set back to HTTP right after, because the flag is static and other
        // tests share it.
        PlayerFlags.reportMode = PlayerFlags.ReportMode.LOCAL_BROADCAST;
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts whose fields include endtp are collected.
                Map<?, ?> fields = (Map<?, ?>) intent.getSerializableExtra("EXTRA_REPORT_PARAMS");
                if (fields.containsKey("endtp")) {
                    ends.add((String) fields.get("endtp"));
                }
            }
        }, new IntentFilter("mgtv.player.action.PLAYER_REPORT_EVENT"));
        SurfaceTexture texture = new SurfaceTexture(0);
        surface(view).onSurfaceTextureAvailable(texture, 640, 360);
        view.setVideoPath(URL);
        // Lost before prepare: released as an inner retry (end type 3), reopened on the next
        // surface.
        surface(view).onSurfaceTextureDestroyed(texture);
        // One millisecond of looper time lets the release and its report broadcast go through.
        idle(1);
        PlayerFlags.reportMode = PlayerFlags.ReportMode.HTTP;
        assertEquals("[10_3]", ends.toString());
        // The release drops the player entirely; the next surface builds a new one for the stored
        // path.
        assertNull(view.mMediaPlayer);
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        view.start();
        idle(500);
        assertEquals(3, view.getCurrentStatus());

        // Lost while playing: paused; back after ten minutes: warning 800010 and the leave time.
        surface(view).onSurfaceTextureDestroyed(texture);
        assertEquals(4, view.getCurrentStatus());
        // Backdating the leave timestamp by 600,000 ms makes the absence ten minutes long, so the
        // next surface raises 800010 and records a leave time of at least 600 s.
        view.mStartLeaveTimestamp = System.currentTimeMillis() - 600_000;
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertEquals("[800010]", warnings.toString());
        assertTrue(params.getLeaveTimeS() >= 600);
        view.start();
        // start resumes from paused without any looper time, so the status is 3 at once.
        assertEquals(3, view.getCurrentStatus());
    }

    @Test
    public void netConfigTablesReachThePlayer() {
        MgtvVideoView view = texturePlayer();
        NetPlayConfig config = new NetPlayConfig();
        // These values are in seconds: open_timeout 5 becomes 5000 ms, addrinfo_timeout 3 becomes
        // 3000 ms, and a timeout of 0 stays 0.
        config.open_timeout = 5;
        config.rw_timeout = 0;
        config.dns_family_type = 0;
        config.addrinfo_type = 2;
        config.addrinfo_timeout = 3;
        view.setNetPlayConfig(config);
        assertEquals(5000, view.mConnectTimeOut);
        assertEquals(0, view.mReciveDataTimeOut);
        // A dns_family_type of 0 reads back as 1, and addrinfo_type 2 maps to
        // TYPE_ADDRINFO_ONE_BY_ONE.
        assertEquals(1, view.getDnsFamilyType());
        assertEquals(MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_ONE_BY_ONE, view.mAddrInfoType);
        assertEquals(3000, view.mAddrInfoTimeoutMs);

        // Type 999 turns the static MediaCodecHelp.sH265Enable off and type 5 turns it on along
        // with HTTP DNS retry; because the flag is static, its value carries into other tests.
        view.setNetAddrinfo(999, 0);
        assertFalse(MediaCodecHelp.sH265Enable);
        view.setNetAddrinfo(5, 0);
        assertTrue(MediaCodecHelp.sH265Enable);
        assertTrue(view.mEnableHttpDnsRetry);
        // Ad videos clamp types above 3 to 3.
        view.setReportParams(new ReportParams().setVideoType(ReportParams.VideoType.AD_PRE));
        // With ad report params, type 5 is clamped to 3, which gives no HTTP DNS retry but turns
        // the DNS no-network strategy on.
        view.setNetAddrinfo(5, 0);
        assertFalse(view.mEnableHttpDnsRetry);
        assertTrue(view.mEnableDnsNoNetStrategy);
        view.setDnsFamilyType(0);
        // With DNS family 0, type 2 maps to TYPE_ADDRINFO_DEFAULT rather than one-by-one.
        view.setNetAddrinfo(2, 0);
        assertEquals(MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT, view.mAddrInfoType);

        // The cached values are pushed to ImgoPlayer when the source is opened.
        view.setDnsFamilyType(1);
        // Clearing the report params lifts the ad clamp before the values are pushed to the
        // player.
        view.setReportParams(null);
        view.setNetAddrinfo(1, 4);
        media(URL, 1000);
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        view.setVideoPath(URL);
        // The 5000 ms open timeout and the 4 s addrinfo timeout arrive as strings scaled by a
        // further 1000, and setNetAddrinfo(1, 4) with DNS family 1 arrives as addrinfo type 2.
        assertEquals("5000000", view.mMediaPlayer.getImgoMediaPlayer().mConnectTimeout);
        assertEquals(2, view.mMediaPlayer.getImgoMediaPlayer().mAddrInfoType);
        assertEquals("4000000", view.mMediaPlayer.getImgoMediaPlayer().mAddrInfoTimeout);
    }

    @Test
    public void changeSourceKeepsPlayingOnTheNewUrl() {
        String url2 = "http://media.test/movie_hd.mp4";
        media(URL, 5000);
        media(url2, 5000);
        MgtvVideoView view = texturePlayer();
        view.setOnChangeSourceListener(new IVideoView.OnChangeSourceListener() {
            @Override
            public void onChangeSourceSuccess(String url, int retryType, int httpCode) {
                events.add("switched " + url);
            }

            @Override
            public void onChangeSourceFailed(String url, int what, int extra) {
                events.add("failed " + what);
            }

            @Override
            public void onChangeSourceInfo(String url, int event, int time) {
            }
        });
        surface(view).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        view.setVideoPath(URL);
        view.start();
        // 1100 ms of playback gives a position to compare against, and events are cleared so that
        // only switch results are logged.
        idle(1100);
        events.clear();
        // A url that can't be opened: reported, and the old url plays on where it was.
        view.changeSourceAsync("http://media.test/missing.mp4", 0, 0, 0);
        idle(300);
        assertTrue(view.isPlaying());
        // A position of at least 1100 shows the old source kept its place rather than restarting,
        // and no switch is left pending.
        assertTrue(view.getCurrentPosition() >= 1100);
        assertFalse(view.mMediaPlayer.isSourceSwitching());
        // An empty URL is refused with 7000001 and the missing one fails with 7000003, after which
        // url2 switches.
        view.changeSourceAsync("", 0, 0, 0);
        view.changeSourceAsync(url2, 0, 0, 0);
        idle(300);
        assertEquals("[failed 7000003, failed 7000001, switched " + url2 + "]", events.toString());
        assertTrue(view.isPlaying());
        // The position is still at least 1000 after the switch, so the new URL carries on from
        // about the same point and becomes the playing origin URL.
        assertTrue(view.getCurrentPosition() >= 1000);
        assertEquals(url2, view.mMediaPlayer.getPlayingOriginUrl());
    }
}
