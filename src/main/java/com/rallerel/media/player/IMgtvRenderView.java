/*
 * Declares what a video render view offers the player: its Android View, video size, rotation,
 * aspect ratio, filter, display area and frame-rate counting, plus registration of IRenderCallback
 * listeners. The nested ISurfaceHolder is what a callback receives; it gives the Surface,
 * SurfaceTexture or SurfaceHolder behind the view and can bind itself to a VideoPlayer.
 * MgtvMediaPlayer keeps such a holder and passes it on to ImgoPlayer in setSurfaceHolder.
 */
package com.rallerel.media.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import unnamed.RenderFilter;
import unnamed.VideoPlayer;

/**
 * A view the player renders into (SurfaceRenderView, the texture view). Surface lifecycle events
 * reach the registered IRenderCallbacks with an ISurfaceHolder that can bind itself to a player.
 */
public interface IMgtvRenderView {

    View getView();

    boolean shouldWaitForResize();

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int rotation);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    void setManualRotation(int degress, int videoW, int videoH, int screenW, int screenH);

    void setAntiAliasing(boolean on);

    void setAntiShake(boolean on);

    void setRenderFilter(int filterConfig);

    RenderFilter getRenderFilter();

    void bindResizableFrameView(LetterboxView frameView);

    void setDisplayFloatRect(FloatRect rect);

    FloatRect getDisplayFloatRect();

    int getFps();

    void startFps();

    void stopFps();

    void releaseFilter();

    void resetFilter();

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder, boolean doRelease);
    }

    interface ISurfaceHolder {
        Surface openSurface();

        SurfaceTexture getSurfaceTexture();

        SurfaceHolder getSurfaceHolder();

        IMgtvRenderView getRenderView();

        void bindToMediaPlayer(VideoPlayer videoPlayer);

        void releaseSurface();
    }

    /**
     * The part of the view the video is shown in, as fractions of the view (0..1).
     */
    class FloatRect {
        public float left;
        public float top;
        /**
         * With the defaults 0, 0, 1, 1 a new FloatRect covers the whole view.
         */
        public float right = 1f;
        public float bottom = 1f;

        @Override
        public String toString() {
            // A new rect prints as "FloatRect{0.0,0.0,1.0,1.0}".
            return "FloatRect{" + left + "," + top + "," + right + "," + bottom + "}";
        }
    }
}
