/*
 * A SurfaceView that serves as a video render target. Its size is set through an AspectHelper, and
 * surface lifecycle events reach registered IRenderCallbacks through SurfaceCallback. For each
 * event, SurfaceCallback wraps the current holder and the optional SurfaceRenderer in a new
 * SurfaceHolderWrapper. A callback uses that wrapper's bindToMediaPlayer to attach either the
 * holder or the filter's surface to the player. SurfaceCallback keeps the latest holder, size and
 * format, so a callback added late is given the created and changed events at once. Every filter
 * method does something only while filter is non-null, and rotation is only logged here.
 */
package com.rallerel.media.player.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.LetterboxView;
import com.rallerel.media.player.MgtvPlayerListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AspectHelper;
import unnamed.Logger;
import unnamed.RenderFilter;
import unnamed.IMediaPlayer;
import unnamed.SurfaceTextureHolder;
import unnamed.SurfaceRenderer;
import unnamed.VideoPlayer;

public class SurfaceRenderView extends SurfaceView implements IMgtvRenderView {
    
    public AspectHelper aspectHelper;
    public SurfaceCallback surfaceCallback;
    public SurfaceRenderer filter;

    public boolean useFilter;
    public MgtvPlayerListener.OnWarningListener warningListener;
    public SurfaceRenderer.InfoListener filterListener;
    
    public SurfaceRenderView(Context context, boolean useFilter, MgtvPlayerListener.OnWarningListener listener, SurfaceRenderer.InfoListener filterListener) {
        super(context);
        this.useFilter = useFilter;
        this.warningListener = listener;
        this.filterListener = filterListener;
        init(context);
    }

    /**
     * Called from the constructor, so the surface callback is registered before the SurfaceView
     * can create its surface and no surfaceCreated event is missed.
     */
    public final void init(Context context) {
        aspectHelper = new AspectHelper(this);
        surfaceCallback = new SurfaceCallback(this);
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        
        useFilter = false; // 滤镜渲染始终关闭
        // The && checks GL support before useFilter. When both hold, the renderer gets its
        // listeners and is started, set to filter config 0 and given a surface texture. Only after
        // that is it handed to surfaceCallback, so every wrapper built afterwards carries it.
        if (SurfaceRenderer.isGlSupported() && useFilter) {
            filter = new SurfaceRenderer(getContext());
            filter.setWarningListener(warningListener);
            filter.setInfoListener(filterListener);
            filter.startRenderThread();
            filter.requestFilter(0);
            filter.createSurfaceTexture();
            surfaceCallback.setFilter(filter);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // A ratio with a zero or negative part is ignored, and the helper keeps the previous one.
        if (videoSarNum > 0 && videoSarDen > 0) {
            aspectHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Ignored unless both sides are positive. setFixedSize makes the surface buffer match the
        // video's pixel size while the view's on-screen size still comes from the aspect helper,
        // so the buffer is scaled to fit the view.
        if (videoWidth > 0 && videoHeight > 0) {
            if (filter != null) {
                filter.setRenderSize(videoWidth, videoHeight);
            }
            aspectHelper.setVideoSize(videoWidth, videoHeight);
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int rotation) {
        // Only logs; unlike AspectImageView, this view is never turned by setRotation.
        Logger.warn("", "SurfaceView doesn't support rotation (" + rotation + ")!\n");
    }

    @Override
    public void finalize() throws Throwable {
        releaseFilter();
        super.finalize();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        aspectHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the sizes the parent offers, read before measuring. They go to setViewSize
        // after the measured size is set, so the helper keeps the offered size and not the
        // measured one.
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        
        aspectHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectHelper.getMeasuredWidth(), aspectHelper.getMeasuredHeight());
        
        aspectHelper.setViewSize(viewWidth, viewHeight);
    }
    
    @Override
    public void addRenderCallback(IRenderCallback callback) {
        surfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        surfaceCallback.removeCallback(callback);
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services in place of the SurfaceView class
        // name.
        event.setClassName(SurfaceRenderView.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            info.setClassName(SurfaceRenderView.class.getName());
    }

    /**
     * Holds the holder and filter as they were when one event fired. A new wrapper is built for
     * each event, so wrappers from different events are different objects.
     */
    public static final class SurfaceHolderWrapper implements ISurfaceHolder {
        public SurfaceRenderView renderView;
        public SurfaceHolder surfaceHolder;
        public SurfaceRenderer filter;

        public SurfaceHolderWrapper(SurfaceRenderView renderView, SurfaceHolder surfaceHolder, SurfaceRenderer filter) {
            this.renderView     = renderView;
            this.surfaceHolder  = surfaceHolder;
            this.filter         = filter;
        }

        @Override
        public Surface openSurface() {
            // Prefers the filter's input surface. If getting it throws any exception, the filter
            // is released and dropped from this wrapper, and the holder's own surface is returned.
            // The result is null when the holder is null, as in the wrapper sent on
            // surfaceDestroyed.
            if (filter != null) {
                try {
                    return filter.getSurface();
                } catch (Exception e) { 
                    filter.release();
                    filter = null;
                }
            }
            if (surfaceHolder == null)
                return null;
            return surfaceHolder.getSurface();
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            // A SurfaceView has no SurfaceTexture, so this is always null.
            return null;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }

        @Override
        public IMgtvRenderView getRenderView() {
            return renderView;
        }

        @Override
        public void bindToMediaPlayer(VideoPlayer videoPlayer) {
            // A null player is ignored.
            if (videoPlayer != null) {
                IMediaPlayer callback = videoPlayer.getActivePlayer();
                // On API 16 and up, setReleaseSurface(null) is called on a player that implements
                // SurfaceTextureHolder before the new display is attached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (callback instanceof SurfaceTextureHolder) {
                        ((SurfaceTextureHolder) callback).setSurfaceTexture(null);
                        Logger.info("MgtvSurfaceRenderView","bindSurfaceHolder: ISurfaceTextureHolder " + callback);
                    }
                }
                
                // With a filter, the player decodes into the filter's surface, and the filter is
                // then pointed at the holder for output. Without one, the player draws straight
                // into the holder. If openSurface drops the filter on failure, the check before
                // setSurface below is false and that step is skipped.
                if (filter != null) {
                    videoPlayer.setSurface(openSurface());
                } else {
                    videoPlayer.setDisplayHolder(surfaceHolder);
                }
                Logger.info("MgtvSurfaceRenderView","bindSurfaceHolder: mSurfaceHolder " + surfaceHolder);
                if (surfaceHolder != null) {
                    Logger.info("MgtvSurfaceRenderView","bindSurfaceHolder: mSurface " + surfaceHolder.getSurface());
                }
                
                if (filter != null) {
                    filter.setSurface(surfaceHolder);
                }
            }
        }

        @Override
        public void releaseSurface() {
        }
    };

    public static final class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * A weak reference, so the callback registered on the holder does not keep the view alive.
         * After the view is collected, get() returns null and new wrappers carry a null
         * renderView.
         */
        public WeakReference<SurfaceRenderView> ownerRef;

        public SurfaceHolder holder;
        public boolean       surfaceReady;
        public int           width;
        public int           height;
        public int           format;
        public SurfaceRenderer filter;

        /**
         * Used as a concurrent set with each callback stored as its own value. Iterating during an
         * add or remove does not throw ConcurrentModificationException, but a null callback makes
         * put throw.
         */
        public Map<IRenderCallback, Object> callbacks = new ConcurrentHashMap<>();

        public SurfaceCallback(SurfaceRenderView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        /**
         * Replays the current state to the new callback. For example, if it is added after a
         * change to 1920x1080, it gets onSurfaceCreated with 1920 and 1080, then onSurfaceChanged
         * with the cached format. Adding the same callback twice keeps one entry but replays both
         * events again.
         */
        public void addRenderCallback(IRenderCallback callback) {
            callbacks.put(callback, callback);
            ISurfaceHolder surfaceHolder = null;
            if (holder != null) {
                surfaceHolder = new SurfaceHolderWrapper(ownerRef.get(), holder, filter);
                callback.onSurfaceCreated(surfaceHolder, width, height);
                Logger.info("MgtvSurfaceRenderView","onSurfaceCreated: create: " + surfaceHolder);
            }
            // Both checks are false before the first surfaceCreated and after surfaceDestroyed, so
            // a callback added then gets nothing until the next lifecycle event.
            if (surfaceReady) {
                if (surfaceHolder == null)
                    surfaceHolder = new SurfaceHolderWrapper(ownerRef.get(), holder, filter);
                callback.onSurfaceChanged(surfaceHolder, format, width, height);
                Logger.info("MgtvSurfaceRenderView","onSurfaceChanged: Screate: " + surfaceHolder);
            }
        }
        
        public void setFilter(SurfaceRenderer filter) {
            this.filter = filter;
        }

        public void removeCallback(IRenderCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * Can run many times for one surface. The filter window is resized before callbacks are
         * told, so they see the new size already applied.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            this.holder       = holder;
            this.surfaceReady = true;
            this.width        = width;
            this.height       = height;
            this.format       = format;
            
            if (filter != null) {
                filter.resizeWindow(width, height);
            }

            ISurfaceHolder surfaceHolder = new SurfaceHolderWrapper(ownerRef.get(), this.holder, this.filter);
            for (IRenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceChanged(surfaceHolder, format, width, height);
            }
            Logger.info("MgtvSurfaceRenderView","onSurfaceChanged: change: " + surfaceHolder);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            this.holder       = holder;
            this.surfaceReady = false;
            this.width        = 0;
            this.height       = 0;
            this.format       = 0;

            ISurfaceHolder surfaceHolder = new SurfaceHolderWrapper(ownerRef.get(), this.holder, this.filter);
            for (IRenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceCreated(surfaceHolder, 0, 0);
            }
            Logger.info("MgtvSurfaceRenderView","onSurfaceCreated: create 2: " + surfaceHolder);
            if (this.holder != null) {
                Logger.info("MgtvSurfaceRenderView","onSurfaceCreated: create 2 surface: " + this.holder.getSurface());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            this.holder       = null;
            this.surfaceReady = false;
            this.width        = 0;
            this.height       = 0;
            this.format       = 0;

            ISurfaceHolder surfaceHolder = new SurfaceHolderWrapper(ownerRef.get(), this.holder, this.filter);
            for (IRenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceDestroyed(surfaceHolder, true);
            }
            Logger.info("MgtvSurfaceRenderView","onSurfaceDestroyed: destroy: " + surfaceHolder);
        }
    }

    @Override
    public void setManualRotation(int degress, int videoW, int videoH, int screenW, int screenH) {
        // surface模式不适用
    }

    @Override
    public void setAntiAliasing(boolean on) {
        // surface模式不适用
    }
    
    @Override
    public void setAntiShake(boolean on) {
        // surface模式不适用
    }
    
    @Override
    public void setRenderFilter(int filterConfig) {
        // The config is forwarded only while a filter exists; otherwise the call has no effect.
        if (this.filter != null) {
            this.filter.requestFilter(filterConfig);
        }
    }

    @Override
    public RenderFilter getRenderFilter() {
        // Null whenever no filter exists.
        return this.filter != null ? this.filter.getFilter() : null;
    }

    @Override
    public void bindResizableFrameView(LetterboxView frameView) {
        // The frame view is passed on unchanged, including null.
        if (aspectHelper != null) {
            aspectHelper.setLetterboxView(frameView);
        }
    }

    @Override
    public void setDisplayFloatRect(FloatRect rect) {
        // The layout request runs even when the helper is null.
        if (aspectHelper != null) {
            aspectHelper.setDisplayFloatRect(rect);
        }
        requestLayout();
    }

    @Override
    public FloatRect getDisplayFloatRect() {
        FloatRect rect = null;
        if (aspectHelper != null) {
            rect = aspectHelper.getDisplayFloatRect();
        }
        return rect;
    }

    @Override
    public int getFps() {
        // A result of -1 means no filter exists; any other value is the filter's frame count.
        return this.filter != null ? this.filter.getFrameCount() : -1;
    }

    @Override
    public void startFps() {
        if (this.filter != null) {
            this.filter.startFrameTimer();
        }
    }

    @Override
    public void stopFps() {
        if (this.filter != null) {
            this.filter.stopFrameTimer();
        }
    }

    @Override
    public void releaseFilter() {
        // The field is set to null after release, so a second call, or the one from finalize, does
        // nothing.
        if (this.filter != null) {
            this.filter.release();
            this.filter = null;
        }
    }
    
    @Override
    public void resetFilter() {
        // Resets the existing filter but keeps it, unlike releaseFilter.
        if (this.filter != null) {
            this.filter.reset();
        }
    }


}
