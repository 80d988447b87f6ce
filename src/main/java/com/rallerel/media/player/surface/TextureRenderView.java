/*
 * A TextureView that sizes itself through an AspectHelper and relays its SurfaceTexture lifecycle
 * to registered render callbacks, wrapping each event's texture in a new TextureHolder. The video
 * size, sample aspect, rotation, aspect-ratio and display-rect setters feed the helper and request
 * a layout, and onMeasure then takes the helper's result. The texture, ready flag and size fields
 * are set when the texture becomes available, updated on resize and cleared on destroy, so a
 * callback added later can be told about the live texture. The filter, FPS, anti-aliasing and
 * anti-shake hooks do nothing here.
 */
package com.rallerel.media.player.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.LetterboxView;
import com.rallerel.media.player.MgtvPlayerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AspectHelper;
import unnamed.Logger;
import unnamed.RenderFilter;
import unnamed.IMediaPlayer;
import unnamed.SurfaceTextureHolder;
import unnamed.SurfaceRenderer;
import unnamed.VideoPlayer;

/**
 * TextureView-based render view (render type 2). Measuring goes through AspectHelper like
 * SurfaceRenderView; the SurfaceTexture events are passed to the render callbacks. Rotation is
 * applied to the view itself.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureRenderView extends TextureView implements IMgtvRenderView, TextureView.SurfaceTextureListener {

    public AspectHelper aspectHelper;
    public SurfaceTexture surfaceTexture;
    /**
     * Set and cleared together with surfaceTexture, so whenever the texture is non-null this flag
     * is true.
     */
    public boolean surfaceReady;
    public int width;
    public int height;
    public boolean useFilter;
    public MgtvPlayerListener.OnWarningListener warningListener;
    public SurfaceRenderer.InfoListener filterListener;
    /**
     * Used as a concurrent set: each callback maps to itself, adding one twice keeps a single
     * entry, and iterating keySet while callbacks are added or removed does not throw
     * ConcurrentModificationException. A null callback is rejected by the map.
     */
    public Map<IRenderCallback, Object> callbacks = new ConcurrentHashMap<>();

    public TextureRenderView(Context context, boolean useFilter, MgtvPlayerListener.OnWarningListener listener, SurfaceRenderer.InfoListener filterListener) {
        super(context);
        this.useFilter = useFilter;
        this.warningListener = listener;
        this.filterListener = filterListener;
        aspectHelper = new AspectHelper(this);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Non-positive parts are ignored without a relayout, e.g. 0/1 leaves the previous sample
        // ratio in force.
        if (videoSarNum > 0 && videoSarDen > 0) {
            aspectHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            aspectHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int rotation) {
        aspectHelper.setVideoRotation(rotation);
        // The helper gets the angle for measuring, and the view's own rotation property turns the
        // whole texture on screen.
        setRotation(rotation);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        aspectHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        aspectHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // The View contract requires setMeasuredDimension inside onMeasure.
        setMeasuredDimension(aspectHelper.getMeasuredWidth(), aspectHelper.getMeasuredHeight());
        // The raw sizes offered by the parent are recorded only after this pass has been measured.
        aspectHelper.setViewSize(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * A late registrant is told about a texture that is already there, as SurfaceRenderView does.
     */
    @Override
    public void addRenderCallback(IRenderCallback callback) {
        // The callback is registered before the replay, so it also receives every later event.
        callbacks.put(callback, callback);
        if (surfaceTexture != null) {
            ISurfaceHolder holder = new TextureHolder(this, surfaceTexture);
            callback.onSurfaceCreated(holder, width, height);
            if (surfaceReady) {
                // The replay uses 0 as the format, the same value the live events pass.
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        // State is stored before any callback runs, so a callback that re-registers during
        // notification sees the new texture.
        surfaceTexture = texture;
        surfaceReady = true;
        width = w;
        height = h;
        ISurfaceHolder holder = new TextureHolder(this, texture);
        // Two passes: every callback gets onSurfaceCreated before any gets onSurfaceChanged.
        for (IRenderCallback callback : callbacks.keySet()) {
            callback.onSurfaceCreated(holder, w, h);
        }
        for (IRenderCallback callback : callbacks.keySet()) {
            callback.onSurfaceChanged(holder, 0, w, h);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        // The stored texture is not replaced; only the size is refreshed, and the new holder wraps
        // the texture given here.
        width = w;
        height = h;
        ISurfaceHolder holder = new TextureHolder(this, texture);
        for (IRenderCallback callback : callbacks.keySet()) {
            callback.onSurfaceChanged(holder, 0, w, h);
        }
    }

    /**
     * Returns true, so the view releases the texture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Callbacks are told while the texture is still valid, and the fields are cleared only
        // afterwards.
        ISurfaceHolder holder = new TextureHolder(this, texture);
        for (IRenderCallback callback : callbacks.keySet()) {
            callback.onSurfaceDestroyed(holder, true);
        }
        surfaceTexture = null;
        surfaceReady = false;
        width = 0;
        height = 0;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Wraps one texture for one event; any Surface it opens belongs to this holder alone.
     */
    public static final class TextureHolder implements ISurfaceHolder {
        public TextureRenderView renderView;
        public SurfaceTexture surfaceTexture;
        public Surface surface;

        public TextureHolder(TextureRenderView renderView, SurfaceTexture surfaceTexture) {
            this.renderView = renderView;
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public Surface openSurface() {
            // A holder without a texture yields a null Surface.
            if (surfaceTexture == null) {
                return null;
            }
            // The Surface is created lazily, at most once per holder, so repeated calls return the
            // same object.
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            return surface;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            // A TextureView has no SurfaceHolder, so callers must use openSurface or
            // getSurfaceTexture.
            return null;
        }

        @Override
        public IMgtvRenderView getRenderView() {
            return renderView;
        }

        /**
         * A texture-holding player keeps the texture itself; any other player gets a Surface over it.
         */
        @Override
        public void bindToMediaPlayer(VideoPlayer videoPlayer) {
            if (videoPlayer != null) {
                IMediaPlayer callback = videoPlayer.getActivePlayer();
                // The SurfaceTextureHolder branch hands over this holder instead of a Surface, so
                // no Surface is opened in that case.
                if (callback instanceof SurfaceTextureHolder) {
                    ((SurfaceTextureHolder) callback).setSurfaceHolder(this);
                } else {
                    videoPlayer.setSurface(openSurface());
                }
                Logger.info("MgtvTextureRenderView", "bindSurfaceTexture: " + surfaceTexture);
            }
        }

        @Override
        public void releaseSurface() {
            if (surface != null) {
                // Releases only the Surface wrapper; the SurfaceTexture itself stays with the
                // view, which releases it when onSurfaceTextureDestroyed returns true.
                surface.release();
                surface = null;
            }
        }
    }

    @Override
    public void setManualRotation(int degress, int videoW, int videoH, int screenW, int screenH) {
        // Only the angle is used; the video and screen sizes are ignored on this path.
        setVideoRotation(degress);
    }

    @Override
    public void setAntiAliasing(boolean on) {
    }

    @Override
    public void setAntiShake(boolean on) {
    }

    /**
     * Filters run on the GL path only; a plain texture view draws frames as they come.
     */
    @Override
    public void setRenderFilter(int filterConfig) {
    }

    @Override
    public RenderFilter getRenderFilter() {
        return null;
    }

    @Override
    public void bindResizableFrameView(LetterboxView frameView) {
        aspectHelper.setLetterboxView(frameView);
    }

    @Override
    public void setDisplayFloatRect(FloatRect rect) {
        // The new display rect changes what the helper measures, hence the relayout.
        aspectHelper.setDisplayFloatRect(rect);
        requestLayout();
    }

    @Override
    public FloatRect getDisplayFloatRect() {
        return aspectHelper.getDisplayFloatRect();
    }

    @Override
    public int getFps() {
        // -1 is returned because this view counts no frames.
        return -1;
    }

    @Override
    public void startFps() {
    }

    @Override
    public void stopFps() {
    }

    @Override
    public void releaseFilter() {
    }

    @Override
    public void resetFilter() {
    }
}
