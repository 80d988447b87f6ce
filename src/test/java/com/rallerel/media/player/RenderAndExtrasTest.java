/*
 * Exercises the render layer and extras of the media player under Robolectric. It checks how
 * VideoRenderManager and MgtvVideoView pick surface or texture views, and how AspectHelper fits a
 * 1280x720 frame into a 1080x1920 exact box in each aspect mode. It also covers the library
 * player's volume, speed, snapshot, recording and debug panel, the GL filter pipeline, the plugin
 * PlayerView proxy, and the native loader's failure record. Some state is static and shared across
 * tests (VideoRenderManager.warning101Seen, PluginPlayer.calls, PlayerEvents.PLAYER_CLASS), so a
 * test that changes it must reset it or rely on starting from a fresh value. Every measurement
 * uses the same two exact specs, so each size can be traced by hand.
 */
package com.rallerel.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.surface.SurfaceRenderView;
import com.rallerel.media.player.surface.TextureRenderView;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.AspectHelper;
import unnamed.GlFilter;
import unnamed.LibLoader;
import unnamed.PlayerCallback;
import unnamed.PlayerEventBus;
import unnamed.PlayerEvents;
import unnamed.PlayerView;
import unnamed.PlayerViewBase;
import unnamed.SafeRendererHolder;
import unnamed.UnsharpEdgeFilter;
import unnamed.VideoRenderManager;

@RunWith(RobolectricTestRunner.class)
public class RenderAndExtrasTest {
    /**
     * Runs once before any test, so the reports the player sends while these tests play have a
     * server to reach.
     */
    @BeforeClass
    public static void reportServer() {
        // The player's playback reports go to the stand-in server.
        StubServer.start();
    }

    /**
     * Exact specs fix the parent box at 1080x1920, so every measured size below is the video
     * fitted into that box.
     */
    static final int EXACT_1080 = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
    static final int EXACT_1920 = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void renderTypeChoice() {
        // Asking for render type 5 yields a SurfaceRenderView that reports type 1, type 2 is kept
        // as 2, and type 0 gives no view at all.
        VideoRenderManager manager = new VideoRenderManager(context, 5, true, null, null);
        assertTrue(manager.getRenderView() instanceof SurfaceRenderView);
        assertEquals(1, manager.getRenderType());
        assertEquals(2, new VideoRenderManager(context, 2, true, null, null).getRenderType());
        assertNull(new VideoRenderManager(context, 0, true, null, null).getView());
        SurfaceRenderView surfaceView = (SurfaceRenderView) manager.getRenderView();
        surfaceView.setVideoSize(1280, 720);
        // 1280x720 fitted to width 1080 gives height 1080*720/1280 = 607.5, truncated to 607.
        surfaceView.measure(EXACT_1080, EXACT_1920);
        assertEquals(607, surfaceView.getMeasuredHeight());
        // EGL failure (801001/"101") turns the hardware option off for later views.
        manager.warningListener.onWarning(801001, "101", "egl", null);
        // The flag that warning sets is static, so a manager built afterwards sees it and turns
        // useFilter off.
        assertFalse(((TextureRenderView) new VideoRenderManager(context, 2, true, null, null).getRenderView()).useFilter);
        // Put the static flag back so later tests build texture views with filtering allowed
        // again.
        VideoRenderManager.warning101Seen = false;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 7 also resolves to a SurfaceView reporting type 1.
        MgtvVideoView view = new MgtvVideoView(activity, 7);
        assertTrue(view.getRenderView() instanceof SurfaceView);
        assertEquals(1, view.getRenderViewType());
        // The ratio is set before the switch, so the checks below prove convertRender carries it
        // into the new TextureRenderView's AspectHelper and leaves exactly one child.
        view.setAspectRatio(1);
        view.convertRender(2);
        assertEquals(2, view.mRenderView.getRenderViewType());
        assertEquals(1, ((TextureRenderView) view.getRenderView()).aspectHelper.aspectRatio);
        assertEquals(1, view.getChildCount());
    }

    /**
     * Sets the mode, measures in the 1080x1920 box and returns "WxH", so each mode's result can be
     * compared as one string.
     */
    static String measure(AspectHelper helper, int ratio) {
        helper.setAspectRatio(ratio);
        helper.measure(EXACT_1080, EXACT_1920);
        return helper.getMeasuredWidth() + "x" + helper.getMeasuredHeight();
    }

    @Test
    public void aspectRatioModes() {
        LetterboxView letterbox = new LetterboxView(context);
        AspectHelper helper = new AspectHelper(letterbox);
        helper.setLetterboxView(letterbox);
        helper.setVideoSize(1280, 720);
        // Mode 0 fits by width to 1080x607, and the letterbox view is given that 607 as its centre
        // height.
        assertEquals("1080x607", measure(helper, 0));
        assertEquals(607, letterbox.getCenterDisplayH());
        // Mode 1 fills by height: 1920*1280/720 = 3413.3, so the width of 3413 overflows the box.
        assertEquals("3413x1920", measure(helper, 1));
        assertEquals("1080x607", measure(helper, 2));
        // Mode 3 takes the whole box, and mode 5 gives 1080x810, which is 1080*3/4.
        assertEquals("1080x1920", measure(helper, 3));
        assertEquals("1080x810", measure(helper, 5));
        // A rotation of 90 swaps the frame to 720x1280, which fills 1080x1920 exactly
        // (1080*1280/720 = 1920).
        helper.setVideoRotation(90);
        assertEquals("1080x1920", measure(helper, 0));
        helper.setVideoRotation(0);
        // A 2:1 sample ratio widens the frame to 2560x720, so mode 0 gives 1080*720/2560 = 303.75,
        // truncated to 303.
        helper.setVideoSampleAspectRatio(2, 1);
        assertEquals("1080x303", measure(helper, 0));

        // A portrait 720x1280 image fills the same box exactly, at 1080x1920.
        AspectImageView image = new AspectImageView(context);
        image.setVideoSize(720, 1280);
        image.measure(EXACT_1080, EXACT_1920);
        assertEquals(1080, image.getMeasuredWidth());
        assertEquals(1920, image.getMeasuredHeight());
    }

    @Test
    public void snapshotRecordVolumeSpeedAndDebugPanelOnTheLibraryPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgtvVideoView view = new MgtvVideoView(activity, 2, true);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.setOnRecordListener(new IVideoView.OnRecordListener() {
            @Override
            public void onRecordStart(String path) {
                events.add("start " + path);
            }

            @Override
            public void onRecordStop() {
                events.add("stop");
            }

            @Override
            public void onRecordError(int what, int extra) {
                events.add("error");
            }

            @Override
            public void onRecordInfo(int what, int extra) {
                events.add("info" + what);
            }
        });
        android.view.TextureView textureView = (android.view.TextureView) view.getRenderView();
        // The open waits for a surface, so a SurfaceTexture is built and the texture-available
        // callback is fired by hand.
        SurfaceTexture texture = new SurfaceTexture(0);
        textureView.setSurfaceTexture(texture);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        // Volume and speed are set before any player is bound; the checks after start show they
        // still reach the library player.
        view.setVolume(0.5f, 0.25f);
        view.setPlaybackSpeed(1.5f);
        view.setVideoPath("http://media.test/a.mp4");
        // The library player is what a decoder retry moves to; here it is put in directly.
        ImgoMediaPlayerLib lib = new ImgoMediaPlayerLib(context, null);
        // Both fields point at the same library instance. bindPlayerListeners then attaches the
        // view's listeners to it before resetVideoPath reopens the source on it.
        view.mMediaPlayer.getImgoMediaPlayer().mLibPlayer = lib;
        view.mMediaPlayer.getImgoMediaPlayer().mPlayer = lib;
        view.mMediaPlayer.bindPlayerListeners();
        view.resetVideoPath("http://media.test/a.mp4");
        view.start();
        // Fifty milliseconds of main-looper time lets the library player prepare and reach status
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(3, view.getCurrentStatus());
        assertEquals(0.5f, lib.leftVolume, 0f);
        assertEquals(1.5f, lib.getPlaybackSpeed(), 0f);
        assertNotNull(view.getSnapshot(64, 36));
        view.startRecord("/sdcard/clip.mp4");
        assertTrue(view.isRecording());
        view.stopRecord();
        // Recording reports its start with the path and info 20, and on stop the stop callback
        // followed by info 30, in that order.
        assertEquals("[start /sdcard/clip.mp4, info20, stop, info30]", events.toString());
        // showDebugPanel(true) attaches the panel as a direct child of the view; passing false
        // detaches it again, leaving it without a parent.
        View panel = view.showDebugPanel(true);
        assertEquals(view, panel.getParent());
        view.showDebugPanel(false);
        assertNull(panel.getParent());
    }

    @Test
    public void glPipelineDrawsThroughItsFilter() {
        SafeRendererHolder holder = new SafeRendererHolder();
        GlFilter filter = new UnsharpEdgeFilter(context);
        // The filter framebuffer takes the video width (1280) and the output framebuffer the view
        // width (1080), as the asserts below check.
        assertTrue(holder.create(7, 1280, 720, 1080, 1920, filter));
        holder.drawFrame(new float[16]);
        assertEquals(1, filter.drawCount);
        assertEquals(1280, holder.renderer.filterFbo.width);
        assertEquals(1080, holder.renderer.outputFbo.getWidth());
        // After release, a further drawFrame no longer reaches the filter, so its count stays at
        // 1.
        holder.release();
        holder.drawFrame(new float[16]);
        assertEquals(1, filter.drawCount);
    }

    /**
     * Plugin PlayerView that logs each forwarded call into a static list; most methods are empty
     * because only the forwarding is checked.
     */
    public static class PluginPlayer implements PlayerView {
        static final List<String> calls = new ArrayList<>();

        public PluginPlayer(Context context) {
        }

        @Override
        public void initPlayer(JSONObject config, JSONObject extra) {
        }

        @Override
        public void attachView(RelativeLayout layout) {
        }

        @Override
        public void updateParams(JSONObject params) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            calls.add("key" + keyCode);
            return true;
        }

        @Override
        public void pause() {
        }

        @Override
        public void removeAllListeners() {
            calls.add("removeAll");
        }

        @Override
        public void setListener(String msgName, PlayerCallback callback) {
            calls.add(msgName);
        }

        @Override
        public void resume() {
            calls.add("resume");
        }

        @Override
        public void onAttachedToWindow() {
        }

        @Override
        public void onDetachedFromWindow() {
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
        }
    }

    @Test
    public void pluginProxyAndLibraryFallback() {
        // The proxy is pointed at PluginPlayer by class name before initPlayer, so the calls
        // recorded below come from the player it builds.
        PlayerEvents.PLAYER_CLASS = PluginPlayer.class.getName();
        PlayerViewBase base = new PlayerViewBase(context) {
            @Override
            public void onInitialize() {
            }
        };
        base.initPlayer();
        base.registerListeners();
        // registerListeners makes 24 setListener calls. The list is static and never cleared, so
        // the sublist indexes below assume it was empty before this test.
        assertEquals(24, PluginPlayer.calls.size());
        // Key 4 is forwarded and the plugin's true result is returned. dispatchStart then reaches
        // resume, and posting EVENT_J on the bus makes the plugin remove all its listeners.
        assertTrue(base.dispatchKeyDown(4, null));
        base.dispatchStart();
        PlayerEventBus.getInstance().post(context, PlayerEvents.EVENT_J, 1);
        assertEquals("[key4, resume, removeAll]", PluginPlayer.calls.subList(24, 27).toString());

        // Loading a library that does not exist returns 2 and stores a failure record in the
        // mgtv_lib_load preferences under the library's name, with text mentioning System.load.
        assertEquals(2, LibLoader.loadLibrary(context, "nosuchplayer"));
        assertTrue(context.getSharedPreferences("mgtv_lib_load", 0).getString("nosuchplayer", "").contains("System.load"));
    }
}
