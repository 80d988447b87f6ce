/*
 * Draws frames from a SurfaceTexture onto a window surface with EGL and GLES 2 on a dedicated
 * HandlerThread. The Surface from getSurface wraps that SurfaceTexture. Each new frame calls
 * onFrameAvailable, which posts a message to RenderHandler, and the render thread then latches the
 * frame into an external OES texture and draws it through the pipeline with the current filter.
 * Resize, filter and surface requests only store values and post messages, so EGL setup, surface
 * binding, resizing and filter changes all run on the render thread in queue order.
 * startRenderThread must come first, because messages sent while no handler exists are dropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.utils.SurfaceUtil;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public HandlerThread renderThread;
    public RenderHandler renderHandler;
    public Context context = null;

    /**
     * Set on the render thread when the window size changes and cleared after the next drawn
     * frame; in surface mode it makes that frame rebuild the window surface first.
     */
    public volatile boolean dirty = false;
    /**
     * Size of the video content given to the pipeline. The window fields below hold the target
     * surface size, and both pairs are passed when the pipeline is created.
     */
    public int renderWidth = 0;
    public int renderHeight = 0;
    public int windowWidth = 0;
    public int windowHeight = 0;

    /**
     * EGL state used on the render thread: created by initEgl and updateSurfaceTexture, destroyed
     * by destroyEglSurface and destroyEgl.
     */
    public EGL10 egl = null;
    public EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    public EGLSurface eglSurface;
    public EGLConfig eglConfig;
    public EglHelper.EglConfigChooser eglConfigChooser;
    /**
     * GLES client version used both to choose the config and as the context creation attribute.
     */
    public int eglClientVersion = 2;

    /**
     * True only after initEgl has created a context; renderFrame draws nothing before that.
     */
    public boolean eglReady;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    /**
     * 4x4 texture transform read from the SurfaceTexture and reused for each frame.
     */
    public float[] transformMatrix = new float[16];
    /**
     * Set by reset, so the first frame drawn afterwards keeps the previous transform matrix
     * instead of reading a new one.
     */
    public boolean skipNextUpdate;
    /**
     * Target of the window surface; set by setSurface and passed as the native window to
     * eglCreateWindowSurface.
     */
    public Object mBindedSurfaceTexture;
    public Surface surface;

    /**
     * Draws the texture with the current filter; recreated for each new window surface and
     * released on shutdown.
     */
    public SafeRendererHolder renderPipeline = new SafeRendererHolder();
    public GlFilter filter = new GlFilter();
    public FrameCounter frameCounter = new FrameCounter();
    /**
     * Limits render exceptions to one report until reset clears it.
     */
    public volatile boolean errorReported = false;
    public InfoListener infoListener;
    public MgtvPlayerListener.OnWarningListener warningListener;
    /**
     * Selects drawing under the surface lock and rebuilding the window surface after a resize.
     */
    public boolean surfaceMode = false;
    /**
     * Guards window size changes against a frame being drawn in surface mode.
     */
    public Object surfaceLock = new Object();

    public SurfaceRenderer(Context context) {
        this.context = context;
    }

    /**
     * Rendering here requires API level 16 or later.
     */
    public static boolean isGlSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Re-arms error reporting so the next render error is reported again, restarts the frame
     * counter and makes the next frame skip the matrix update.
     */
    public void reset() {
        this.skipNextUpdate = true;
        this.errorReported = false;
        this.frameCounter.reset();
    }

    public void startFrameTimer() {
        this.frameCounter.start();
    }

    public void stopFrameTimer() {
        this.frameCounter.stop();
    }

    public int getFrameCount() {
        return this.frameCounter.getFrameCount();
    }

    public GlFilter getFilter() {
        return this.filter;
    }

    public String getTag() {
        return SurfaceRenderer.class.getSimpleName();
    }

    /**
     * Runs on the render thread from message 1000. It gets and initializes the default display,
     * chooses a config for the client version and creates a context with no shared context. Each
     * failing step reports code 101 with the EGL error and stops, leaving eglReady false; on
     * success it sends info 1 with argument 1.
     */
    public final void initEgl() {
        PlainLog.info(this.getTag(), "initEGL in");
        this.egl = (EGL10) EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            this.reportError("101", "initEGL eglGetDisplay failed! " + this.egl.eglGetError());
        } else {
            int[] version = new int[2];
            if (!this.egl.eglInitialize(this.eglDisplay, version)) {
                this.reportError("101", "initEGL eglInitialize failed! " + this.egl.eglGetError());
            } else {
                this.eglConfigChooser = new EglHelper.EglConfigChooser(true, this.eglClientVersion);
                this.eglConfig = this.eglConfigChooser.chooseConfig(this.egl, this.eglDisplay);
                int[] attr = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, this.eglClientVersion, EGL10.EGL_NONE};
                this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, attr);
                if (this.eglDisplay != EGL10.EGL_NO_DISPLAY && this.eglContext != EGL10.EGL_NO_CONTEXT) {
                    this.eglReady = true;
                    this.notifyInfo(1, 1, "");
                    PlainLog.info(this.getTag(), "initEGL out");
                } else {
                    this.reportError("101", "initEGL eglCreateContext fail failed! " + this.egl.eglGetError());
                }
            }
        }
    }

    /**
     * Rebuilds the window surface for the bound target. It needs egl, display and config, drops
     * any existing window surface, creates a new one, makes it current and recreates the pipeline
     * for the texture and both sizes. Returns true once the surface is current, even if the
     * pipeline was not recreated; info 3 with the filter id and name is sent only when it was.
     */
    public final boolean updateSurfaceTexture() {
        if (this.egl == null) {
            this.reportError("101", "updateSurfaceTextureImpl egl not initialized");
            return false;
        } else if (this.eglDisplay == null) {
            this.reportError("101", "updateSurfaceTextureImpl eglDisplay not initialized");
            return false;
        } else if (this.eglConfig == null) {
            this.reportError("101", "updateSurfaceTextureImpl mEglConfig not initialized");
            return false;
        } else {
            // The old surface goes first, because under EGL one native window can back only one
            // window surface at a time.
            this.destroyEglSurface();
            if (this.mBindedSurfaceTexture == null) {
                this.reportError("101", "createSurfaceImpl mBindedSurfaceTexture null");
                return false;
            } else {
                this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, this.mBindedSurfaceTexture, null);
                if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                    if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                        this.reportError("101", "updateSurfaceTextureImpl eglMakeCurrent error");
                        return false;
                    } else {
                        if (this.renderPipeline.create(this.textureId, this.renderWidth, this.renderHeight, this.windowWidth, this.windowHeight, this.filter)) {
                            this.notifyInfo(3, this.filter.getId(), this.filter.getName());
                        }

                        return true;
                    }
                } else {
                    this.reportError("101", "updateSurfaceTextureImpl eglCreateWindowSurface error:" + this.egl.eglGetError());
                    return false;
                }
            }
        }
    }

    /**
     * Unbinds the context before destroying the surface, so the destroyed surface is never
     * current, then clears the field; a null or no-surface value makes this a no-op.
     */
    public final void destroyEglSurface() {
        if (this.egl != null) {
            if (this.eglSurface != null && this.eglSurface != EGL10.EGL_NO_SURFACE) {
                PlainLog.info(this.getTag(), "eglDestroySurface in");
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                this.eglSurface = null;
                PlainLog.info(this.getTag(), "eglDestroySurface out");
            }

        }
    }

    /**
     * Pending init and frame messages are removed before the thread quits. Once the render thread
     * has ended, the pipeline, the EGL objects and the Surface are released in that order on the
     * calling thread.
     */
    public final void releaseResources() {
        PlainLog.info(this.getTag(), "releaseImpl in");
        if (this.renderHandler != null) {
            // Clearing the handler makes later sendMessage calls, such as those from
            // onFrameAvailable, drop their messages instead of queuing them.
            this.renderHandler.removeMessages(1000);
            this.renderHandler.removeMessages(1001);
            this.renderHandler = null;
        }

        if (this.renderThread != null) {
            this.renderThread.quit();
            try {
                // A frame being drawn still uses the EGL objects released below.
                this.renderThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the release steps below still run.
                Thread.currentThread().interrupt();
            }
            this.renderThread = null;
        }

        this.renderPipeline.release();
        this.destroyEgl();
        if (this.surface != null && this.surface.isValid()) {
            PlainLog.info(this.getTag(), "Surface.release() in");
            this.surface.release();
            this.surface = null;
            PlainLog.info(this.getTag(), "Surface.release() out");
        }

        PlainLog.info(this.getTag(), "releaseImpl out");
    }

    /**
     * Tears down in reverse order of creation: the window surface, then the context, then the
     * display connection.
     */
    public final void destroyEgl() {
        if (this.egl != null) {
            this.destroyEglSurface();
            if (this.eglContext != null) {
                PlainLog.info(this.getTag(), "eglDestroyContext in");
                this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
                this.eglContext = null;
                PlainLog.info(this.getTag(), "eglDestroyContext out");
            }

            if (this.eglDisplay != null) {
                PlainLog.info(this.getTag(), "eglTerminate in");
                this.egl.eglTerminate(this.eglDisplay);
                this.eglDisplay = null;
                PlainLog.info(this.getTag(), "eglTerminate out");
            }
        }
    }

    /**
     * Creates the external OES texture that a SurfaceTexture needs, with nearest filtering when
     * shrinking, linear filtering when enlarging and edges clamped on both axes, then unbinds it
     * and returns the one generated name.
     */
    public final int createOesTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return texture[0];
    }

    /**
     * Used for frames in surface mode, so a window resize cannot change the sizes while a frame is
     * drawn.
     */
    public final void renderLocked() {
        synchronized (this.surfaceLock) {
            this.renderFrame();
        }
    }

    /**
     * Draws one frame only when EGL is ready and a surface exists: it makes the surface current,
     * latches the newest image, draws it and swaps buffers.
     */
    public final void renderFrame() {
        if (this.eglReady && this.egl != null && this.eglDisplay != null && this.eglSurface != null && this.eglContext != null) {
            // After a window resize the surface is rebuilt; if that fails the frame is skipped when
            // no surface is left, else the surface is made current again
            if (this.dirty && this.surfaceMode) {
                if (!this.updateSurfaceTexture()) {
                    if (this.eglSurface == null) {
                        return;
                    }
                    this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
                }
            } else {
                this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
            }

            try {
                if (this.surfaceTexture != null) {
                    // Latches the newest producer frame into the OES texture that the pipeline
                    // samples with the transform matrix.
                    this.surfaceTexture.updateTexImage();
                    if (this.skipNextUpdate) {
                        this.skipNextUpdate = false;
                    } else {
                        this.surfaceTexture.getTransformMatrix(this.transformMatrix);
                    }

                    // The frame is counted before drawing, so a frame whose drawFrame throws is
                    // still counted.
                    this.frameCounter.onFrameRendered();
                    this.renderPipeline.drawFrame(this.transformMatrix);
                }

                this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
            } catch (Exception e) {
                // Only the first exception is reported, with code 106, until reset clears the
                // flag, so a frame loop that keeps failing reports once.
                if (!this.errorReported) {
                    this.errorReported = true;
                    this.reportError("106", e.getMessage());
                }
            }

            // Also cleared outside surface mode, so a resize made then is not replayed once
            // surface mode is switched on.
            if (this.dirty) {
                this.dirty = false;
            }

        }
    }

    public final void notifyInfo(int what, int arg1, String arg2) {
        if (this.infoListener != null) {
            this.infoListener.onInfo(what, arg1, arg2);
        }

    }

    /**
     * Errors go through the warning listener with a null extra object.
     */
    public final void reportError(String errorCode, String method) {
        this.reportWarning(errorCode, method, null);
    }

    /**
     * Every warning uses 801001 as its first argument, and the code string and message tell them
     * apart. The codes used here are 101 for EGL setup, 102 for filter creation, 105 for an
     * invalid Surface and 106 for a render exception.
     */
    public final void reportWarning(String errorCode, String method, Object ext) {
        if (this.warningListener != null) {
            this.warningListener.onWarning(801001, errorCode, method, ext);
        }

    }

    /**
     * Replaces any queued message of the same kind, so repeated requests collapse into the latest
     * one; for example, three frame signals that arrive before the thread runs give one draw.
     * Without a handler the message is dropped.
     */
    public void sendMessage(int what, int arg1, int arg2) {
        if (this.renderHandler != null) {
            this.renderHandler.removeMessages(what);
        }

        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (this.renderHandler != null) {
            this.renderHandler.sendMessage(msg);
        }

    }

    public SurfaceRenderer setInfoListener(InfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public void setWarningListener(MgtvPlayerListener.OnWarningListener listener) {
        this.warningListener = listener;
    }

    /**
     * Creates the thread and handler once; the new handler's first message is EGL setup, so setup
     * runs on the render thread before any later message.
     */
    public void startRenderThread() {
        if (this.renderThread == null) {
            this.renderThread = new HandlerThread("Renderer Thread");
            this.renderThread.start();
        }

        if (this.renderHandler == null) {
            this.renderHandler = new RenderHandler(this, this.renderThread.getLooper());
            this.sendMessage(1000, 0, 0);
        }

    }

    public void setSurfaceMode(boolean enable) {
        this.surfaceMode = enable;
    }

    /**
     * Negative and unchanged sizes are ignored, so calling setRenderSize(1280, 720) twice posts
     * only one message.
     */
    public void setRenderSize(int width, int height) {
        if (width >= 0 && height >= 0) {
            if (this.renderWidth != width || this.renderHeight != height) {
                PlainLog.debug(this.getTag(), "resize width:" + width + ",height:" + height);
                this.renderWidth = width;
                this.renderHeight = height;
                this.sendMessage(1002, width, height);
            }

        }
    }

    /**
     * Taken under the surface lock, so the stored size cannot change during a locked frame; an
     * unchanged size posts nothing.
     */
    public void resizeWindow(int width, int height) {
        synchronized (this.surfaceLock) {
            PlainLog.info(this.getTag(), "resizeWindow width:" + width + ",height:" + height);
            if (this.windowWidth != width || this.windowHeight != height) {
                PlainLog.info(this.getTag(), "send resizeWindow width:" + width + ",height:" + height);
                this.windowWidth = width;
                this.windowHeight = height;
                this.sendMessage(1005, width, height);
            }

        }
    }

    /**
     * The filter is applied on the render thread by setFilter, and a newer request replaces one
     * still queued.
     */
    public void requestFilter(int type) {
        this.sendMessage(1003, type, 0);
    }

    public static boolean checkSurfaceMode(SurfaceRenderer renderer) {
        return renderer.surfaceMode;
    }

    public void setSurface(Object surface) {
        // A SurfaceHolder is re-bound even when it is the same object; any other target is
        // re-bound only when it differs from the current one.
        if (this.mBindedSurfaceTexture != surface || surface instanceof SurfaceHolder) {
            this.mBindedSurfaceTexture = surface;
            this.sendMessage(2005, 0, 0);
        }
    }

    /**
     * Generates a new OES texture and a SurfaceTexture over it, with this renderer notified of
     * each new frame.
     */
    public SurfaceTexture createSurfaceTexture() {
        this.textureId = this.createOesTexture();
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        return this.surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        if (this.surfaceTexture == null) {
            this.createSurfaceTexture();
        }

        return this.surfaceTexture;
    }

    /**
     * Lazily builds a Surface over the SurfaceTexture. An invalid Surface is released and rebuilt;
     * from Lollipop on, the SurfaceTexture is also released and replaced, while older versions
     * reuse it. If the result is still invalid, code 105 is reported and a RuntimeException is
     * thrown.
     */
    public Surface getSurface() {
        if (this.surface == null) {
            this.surface = SurfaceUtil.create(this.getSurfaceTexture());
        }

        if (!this.surface.isValid()) {
            SurfaceUtil.release(this.surface);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.surfaceTexture != null) {
                this.surfaceTexture.setOnFrameAvailableListener(null);
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }

            this.surface = SurfaceUtil.create(this.getSurfaceTexture());
        }

        if (this.surface == null || !this.surface.isValid()) {
            this.reportError("105", "Surface invalid mSurface:" + this.surface + ",valid:" + (this.surface != null ? this.surface.isValid() : false));
            throw new RuntimeException("getSurface invalid");
        } else {
            return this.surface;
        }
    }

    public void release() {
        this.releaseResources();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each new frame posts message 1001, which replaces any frame message still queued.
        this.sendMessage(1001, 0, 0);
    }

    /**
     * Builds the filter for a type: 1 and 2 select the two unsharp filters when a context exists,
     * and any other type gives the plain GlFilter. A construction failure reports 102 and keeps
     * the plain filter.
     */
    public final void setFilter(int type) {
        GlFilter temp = new GlFilter();

        try {
            switch (type) {
                case 1:
                    if (this.context != null) {
                        temp = new UnsharpEdgeFilter(this.context);
                    }
                    break;
                case 2:
                    if (this.context != null) {
                        temp = new UnsharpEdgeCompareFilter(this.context);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            this.reportError("102", "filter:" + type + ",detail:" + e.getMessage());
        }

        // Types above 100 leave the current filter untouched: requestFilter(150) changes nothing,
        // while requestFilter(7) installs the plain filter.
        if (type <= 100) {
            this.filter = temp;
            if (this.renderPipeline.setFilter(this.filter)) {
                this.notifyInfo(3, this.filter.getId(), this.filter.getName());
            }

        }
    }

    /**
     * Static forwarders that RenderHandler calls with the renderer taken from its weak reference.
     */
    public static void initEglTask(SurfaceRenderer renderer) {
        renderer.initEgl();
    }

    public static boolean updateSurfaceTextureTask(SurfaceRenderer renderer) {
        return renderer.updateSurfaceTexture();
    }

    public static void destroyEglSurfaceTask(SurfaceRenderer renderer) {
        renderer.destroyEglSurface();
    }

    public static void renderTask(SurfaceRenderer renderer) {
        renderer.renderLocked();
    }

    public static void renderFrameTask(SurfaceRenderer renderer) {
        renderer.renderFrame();
    }

    public static void setViewportSizeTask(SurfaceRenderer renderer, int width, int height) {
        renderer.setViewportSize(width, height);
    }

    public static void setRenderSizeTask(SurfaceRenderer renderer, int width, int height) {
        renderer.applyRenderSize(width, height);
    }

    public static void setFilterTask(SurfaceRenderer renderer, int filterType) {
        renderer.setFilter(filterType);
    }

    /**
     * Runs on the render thread from message 1002 and passes the content size to the pipeline.
     */
    public final void applyRenderSize(int width, int height) {
        this.renderPipeline.setSize(width, height);
    }

    /**
     * Runs from message 1005: the pipeline gets the new window size, and the dirty flag makes the
     * next surface-mode frame rebuild the window surface.
     */
    public final void setViewportSize(int width, int height) {
        synchronized (this.surfaceLock) {
            this.dirty = true;
            this.renderPipeline.setSurfaceSize(width, height);
        }
    }


    /**
     * Receives info codes: 1 after EGL setup, and 3 with the filter id and name when the pipeline
     * accepts a filter.
     */
    public interface InfoListener {
        void onInfo(int what, int arg1, String arg2);
    }

    /**
     * Holds the renderer weakly so queued messages do not keep it alive; once it has been
     * collected, messages are ignored.
     */
    public static class RenderHandler extends Handler {
        public WeakReference<SurfaceRenderer> rendererRef;

        public RenderHandler(SurfaceRenderer renderer, Looper looper) {
            super(looper);
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            SurfaceRenderer renderer = this.rendererRef.get();
            if (renderer != null) {
                // Maps message codes to tasks: 1000 EGL setup, 1001 draw, 1002 content size, 1003
                // filter, 1005 window size, 2005 rebuild the window surface, 2006 destroy it.
                switch (msg.what) {
                    case 1000:
                        SurfaceRenderer.initEglTask(renderer);
                        break;
                    case 1001:
                        // Surface mode draws under the surface lock; otherwise the frame is drawn
                        // without it.
                        if (SurfaceRenderer.checkSurfaceMode(renderer)) {
                            SurfaceRenderer.renderTask(renderer);
                        } else {
                            SurfaceRenderer.renderFrameTask(renderer);
                        }
                        break;
                    case 1002:
                        SurfaceRenderer.setRenderSizeTask(renderer, msg.arg1, msg.arg2);
                        break;
                    case 1003:
                        SurfaceRenderer.setFilterTask(renderer, msg.arg1);
                        break;
                    case 1005:
                        SurfaceRenderer.setViewportSizeTask(renderer, msg.arg1, msg.arg2);
                    // Case 1005 falls through to here, which only leaves the switch.
                    default:
                        break;
                    case 2005:
                        SurfaceRenderer.updateSurfaceTextureTask(renderer);
                        break;
                    case 2006:
                        SurfaceRenderer.destroyEglSurfaceTask(renderer);
                }

            }
        }
    }
}
