/*
 * Creates and holds one render view for video playback. It picks a SurfaceRenderView or
 * TextureRenderView from the requested type and the API level, then forwards display settings,
 * callbacks and filter calls to it. Each forwarding method does nothing, or returns null, false or
 * 0, while no view exists, as after type 0. An inner warning listener goes to each created view;
 * it notes one specific warning in a static flag and passes every warning on to the outer
 * listener. release drops the outer listener and releases the filter but keeps the view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.surface.SurfaceRenderView;
import com.rallerel.media.player.surface.TextureRenderView;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.LetterboxView;

import java.util.Locale;

public class VideoRenderManager {

    public IMgtvRenderView renderView;
    public String tag = "ImgoRendView";
    /**
     * Holds the type last chosen: 0 for no view, 1 for surface, 2 for texture. getRenderType does
     * not read it.
     */
    public int renderType = 2;
    public MgtvPlayerListener.OnWarningListener outerWarningListener;
    /**
     * Static, so one flagged warning affects views created later by every instance. No shown code
     * sets it back to false.
     */
    public static boolean warning101Seen = false;
    public boolean hardwareEnabled;

    public SurfaceRenderer.InfoListener renderInfoListener;

    /**
     * Given to every view this class creates. It checks each warning first and then forwards it,
     * including the flagged one, to outerWarningListener when that is set. onTsSkip is not
     * forwarded.
     */
    public MgtvPlayerListener.OnWarningListener warningListener = new MgtvPlayerListener.OnWarningListener() {

        @Override
        public void onWarning(int type, String code, String msg, Object extra) {
            // Once seen, later render views are created without the hardware option.
            if (type == 801001 && "101".equals(code)) {
                warning101Seen = true;
            }
            if (null != outerWarningListener) {
                outerWarningListener.onWarning(type, code, msg, extra);
            }
        }

        @Override
        public void onTsSkip(String cdn, int type, int indx) {

        }
    };

    public IMgtvRenderView getRenderView() {
        return renderView;
    }

    /**
     * Builds a view without storing it; the constructors assign the result to renderView. Type 0
     * yields null silently, while any type other than 0, 1 or 2 logs "invalid render" and also
     * yields null.
     */
    public final IMgtvRenderView createRenderView(int renderType, Context context) {
        IMgtvRenderView renderView = null;
        switch (renderType) {
            case 0:
                break;

            case 1:
                // The hardware option is on only while hardwareEnabled is true and warning101Seen
                // is false; for example, true with false gives true, and true with true gives
                // false.
                renderView = new SurfaceRenderView(context, hardwareEnabled && !warning101Seen, warningListener, renderInfoListener);
                break;

            case 2:
                renderView = new TextureRenderView(context,
                        hardwareEnabled && !warning101Seen, warningListener, renderInfoListener);
                break;

            default:
                Logger.log(tag, String.format(Locale.getDefault(), "invalid render %d\n", renderType));
                break;
        }
        return renderView;
    }

    public IMgtvRenderView createDefaultRenderView(Context context) {
        // Below API 14 the surface view is always used, otherwise the texture view.
        if (!BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            renderType = 1;
        } else {
            renderType = 2;
        }
        return createRenderView(renderType, context);
    }

    /**
     * Also overwrites the renderType field. Below API 14 the result is always surface (1).
     * Otherwise 2 stays texture, 0 gives no view, and any other value, such as 1 or 5, becomes
     * surface.
     */
    public IMgtvRenderView createRenderViewOfType(Context context, int type) {

        if (!BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            renderType = 1;
        } else if (type == 2) {
            renderType = 2;
        } else if (type == 0) {
            renderType = 0;
        } else {
            renderType = 1;
        }
        return createRenderView(renderType, context);
    }

    public void setVideoRotation(int degree) {
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    public void setVideoSize(int width, int height) {
        if (renderView != null) {
            renderView.setVideoSize(width, height);
        }
    }

    public void setManualRotation(int rotation, int vWidth, int vHeight, int vSarNum, int vSarDen) {
        if (renderView != null) {
            renderView.setManualRotation(rotation, vWidth, vHeight, vSarNum, vSarDen);
        }
    }

    public void setDisplayFloatRect(IMgtvRenderView.FloatRect rect) {
        if (null != renderView) {
            renderView.setDisplayFloatRect(rect);
        }
    }

    public void addRenderCallback(IMgtvRenderView.IRenderCallback callback) {
        if (renderView != null) {
            renderView.addRenderCallback(callback);
        }
    }

    public void bindFrameView(LetterboxView frameView) {
        if (null != renderView) {
            renderView.bindResizableFrameView(frameView);
        }
    }

    public void setAntiAliasing(boolean enabled) {
        if (null != renderView) {
            renderView.setAntiAliasing(enabled);
        }
    }

    /**
     * Derived from the held view's class, not from the renderType field. It is 0 when no view
     * exists, and also for a view of any other IMgtvRenderView class.
     */
    public int getRenderType() {
        int renderType = 0;
        if (renderView != null) {
            if (renderView instanceof TextureRenderView)
                renderType = 2;
            else if (renderView instanceof SurfaceRenderView)
                renderType = 1;
        }
        return renderType;
    }

    public void setAspectRatio(int surfaceFixSize) {
        if (renderView != null) {
            renderView.setAspectRatio(surfaceFixSize);
        }
    }

    public void setVideoSampleAspectRatio(int vsarNum, int vsarDen) {
        if (renderView != null) {
            renderView.setVideoSampleAspectRatio(vsarNum, vsarDen);
        }
    }

    public void removeRenderCallback(IMgtvRenderView.IRenderCallback callback) {
        if (renderView != null) {
            renderView.removeRenderCallback(callback);
        }
    }

    public void setAntiShake(boolean antiShake) {
        if (null != renderView) {
            renderView.setAntiShake(antiShake);
        }
    }

    public View getView() {
        View renderUIView = null;
        if (renderView != null) {
            renderUIView = renderView.getView();
        }
        return renderUIView;
    }

    public void setRenderFilter(int renderFilter) {
        if (null != renderView) {
            renderView.setRenderFilter(renderFilter);
        }
    }

    /**
     * False when no view exists.
     */
    public boolean shouldWaitForResize() {
        boolean gotResize = false;
        if (renderView != null) {
            gotResize = renderView.shouldWaitForResize();
        }
        return gotResize;
    }

    public IMgtvRenderView.FloatRect getDisplayFloatRect() {
        if (null != renderView) {
            return renderView.getDisplayFloatRect();
        }
        return null;
    }

    /**
     * Later warnings stop reaching the outer listener. renderView is kept, so the other methods
     * still act on it.
     */
    public void release() {
        outerWarningListener = null;
        releaseFilter();
    }

    public void resetFilter() {
        if (null != renderView) {
            renderView.resetFilter();
        }
    }

   public VideoRenderManager(
            Context context,
            int renderType,
            boolean hardwareEnabled,
            MgtvPlayerListener.OnWarningListener warningListener,
            SurfaceRenderer.InfoListener renderInfoListener) {
       // These fields must be set before the view is built, because createRenderView reads
       // hardwareEnabled and renderInfoListener, and the view's warnings are forwarded to
       // outerWarningListener.
       this.hardwareEnabled = hardwareEnabled;
       this.outerWarningListener = warningListener;
       this.renderInfoListener = renderInfoListener;
       renderView = createRenderViewOfType(context, renderType);
    }

    /**
     * Leaves hardwareEnabled false and renderInfoListener null, so the view gets no hardware option.
     */
    public VideoRenderManager(Context context) {
        renderView = createDefaultRenderView(context);
    }


    public final void releaseFilter() {
        if (null != renderView) {
            renderView.releaseFilter();
        }
    }

}
