/*
 * Renders a video texture to the screen in up to three passes. First, oesRenderer draws textureId
 * into filterFbo at the video size, using a projection·view·model matrix. Next, if a filter is
 * set, it draws that result into outputFbo. Last, outputFilter draws the latest texture to the
 * default framebuffer. Size changes only flag the framebuffers; they are resized lazily in the
 * next drawFrame. The expected order is constructor, then init on the GL thread, then drawFrame
 * once per frame, then release.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class GlRenderer{
    /**
     * The texture name handed to oesRenderer.draw each frame; it is set only in the constructor.
     */
    public int textureId = -1;
    public volatile int videoWidth;
    public volatile int videoHeight;
    public OesRenderer oesRenderer;
    public GlFilter filter;
    public GlFilter outputFilter;
    /**
     * Target of the first pass, sized to the video; its texture feeds the filter, or the screen
     * when no filter is set.
     */
    public GlFramebuffer filterFbo;
    /**
     * Target of the filter pass; its texture is shown only while a filter is set.
     */
    public GlFramebuffer outputFbo;
    /**
     * Rebuilt every frame in drawFrame as projectionMatrix × viewMatrix × modelMatrix.
     */
    public float[] mvpMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] modelMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    /**
     * Video width divided by height; for example, 1920×1080 gives about 1.78.
     */
    public float aspectRatio = 1;
    public volatile int windowWidth;
    public volatile int windowHeight;
    /**
     * Filled by init with GL_MAX_TEXTURE_SIZE; it is null before then.
     */
    public int[] maxTextureSize;

    public GlRenderer(int textureId, int videoWidth, int videoHeight) {
        this.textureId = textureId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        oesRenderer = new OesRenderer();
        outputFilter = new GlFilter();
        outputFbo = new GlFramebuffer();
        filterFbo = new GlFramebuffer();
        // A non-positive size makes this call return early, so the matrices stay all zero until a
        // valid size arrives.
        onVideoSizeChanged(videoWidth, videoHeight);
    }

    /**
     * Must run on the thread that holds the GL context, before the first drawFrame.
     */
    public void init() {
        PlainLog.log(getTag(), "init in");
        outputFilter.init();
        oesRenderer.init();
        // The eye sits at z=5, looks at the origin and has +y up. With the frustum's near plane at
        // 5, geometry at z=0 lies exactly on the near plane.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 5.0f, 0f, 0f, 0f, 0f, 1f, 0.0f);

        // 获取当前Context所支持的最大的Texture宽高
        maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        PlainLog.log(getTag(), "init out");
    }

    /**
     * Only records the size and flags outputFbo; the framebuffer picks up the new size in the next
     * drawFrame.
     */
    public void onWindowSizeChanged(int width, int height) {
        PlainLog.log(getTag(), "processWindowSizeChanged width:" + width + ",height:" + height);
        windowWidth = width;
        windowHeight = height;

        if (outputFbo != null) {
            outputFbo.setChanged(true);
        }
    }

    public void setFilter(GlFilter filter) {
        // filter must not be null, because getName is called on it before any check.
        PlainLog.log(getTag(), "setFilter in:" + filter.getName());
        // Setting the same filter again does nothing. A different filter causes the old one to be
        // released before the new one is initialised and sized.
        if (this.filter != filter) {
            if (this.filter != null) {
                this.filter.release();
            }
            this.filter = filter;
            this.filter.init();
            this.filter.setSize(videoWidth, videoHeight);
        }
        PlainLog.log(getTag(), "setFilter out");
    }

    public void drawFrame(float[] textureMatrix) {
        // After release both framebuffers are null, and from then on drawFrame returns at once.
        if (outputFbo == null || filterFbo == null) {
            return;
        }

        // Size flags set by the size-change methods take effect here, on the drawing thread.
        if (filterFbo.isChanged()) {
            PlainLog.log(getTag(), "mFilterFBO changed init in");
            filterFbo.setSize(videoWidth, videoHeight);
            filterFbo.setChanged(false);
            PlainLog.log(getTag(), "mFilterFBO changed init out");
        }

        filterFbo.bind();
        GLES20.glViewport(0, 0, videoWidth, videoHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // With modelMatrix reset to identity, the result is projection·view.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        oesRenderer.draw(textureId, mvpMatrix, textureMatrix, aspectRatio);

        /*after filter*/
        if (outputFbo.isChanged()) {
            PlainLog.log(getTag(), "mFBO changed init in");
            outputFbo.setWindowSize(windowWidth, windowHeight);
            outputFbo.setSize(videoWidth, videoHeight);
            outputFbo.setChanged(false);
            PlainLog.log(getTag(), "mFBO changed init out");
        }

        if (filter != null) {
            outputFbo.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The filter samples the first pass's output using the same MVP matrix.
            filter.drawWithMatrix(filterFbo.getTextureId(), mvpMatrix);
        }

        /*default transformMatrix*/
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The viewport comes from outputFbo's reported size, not from windowWidth and windowHeight
        // directly.
        GLES20.glViewport(0, 0, outputFbo.getWidth(), outputFbo.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Without a filter nothing was drawn into outputFbo, so the unfiltered frame is shown.
        outputFilter.draw(filter != null ? outputFbo.getTextureId() : filterFbo.getTextureId());
    }

    public void release() {
        PlainLog.log(getTag(), "release in");
        if (filterFbo != null) {
            filterFbo.release();
            filterFbo = null;
        }
        if (outputFbo != null) {
            outputFbo.release();
            outputFbo = null;
        }
        PlainLog.log(getTag(), "release out");
    }

    /**
     * Video Size有变化
     *
     * @param mVideoWidth  SurfaceTexture Width
     * @param mVideoHeight SurfaceTexture Height
     */
    public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight) {
        // Non-positive sizes are ignored, and the previous sizes and matrices are kept.
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }

        PlainLog.log(getTag(), "processVideoSizeChanged width:" + mVideoWidth + ",height:" + mVideoHeight);

        this.videoWidth = mVideoWidth;
        this.videoHeight = mVideoHeight;

        if (outputFbo != null) {
            outputFbo.setChanged(true);
        }

        if (filterFbo != null) {
            filterFbo.setChanged(true);
        }

        if (filter != null) {
            filter.setSize(videoWidth, videoHeight);
        }

        outputFilter.setSize(mVideoWidth, mVideoHeight);

        // For example, 1280×720 gives 1.78, so the frustum spans x in ±1.78 and y in ±1 at near
        // plane 5, with far plane 7.
        aspectRatio = (float) mVideoWidth / (float) mVideoHeight;
        Matrix.frustumM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 5f, 7f);
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public String getTag() {
        return GlRenderer.class.getSimpleName();
    }
}
