/*
 * Keeps the video's size, sample aspect ratio, rotation and chosen mode as the setters store them.
 * measure turns the parent's measure specs into a size for the render view, which
 * getMeasuredWidth/Height read back and which is passed to the letterbox view when one is set. If
 * a display float rect is set, it first shrinks the available area to that fraction of the parent.
 * Until the video size is known, measure keeps the default size taken from the specs.
 */
package unnamed;

import android.view.View;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.LetterboxView;

/**
 * Measures a render view for the video's size, sample aspect ratio, rotation and the aspect-ratio
 * mode set on it. Modes: 0 fit inside the parent (default), 1 fill the parent (crop), 2 video's
 * own size (not larger than the parent), 3 stretch to the parent, 4 16:9 fit, 5 4:3 fit.
 */
public class AspectHelper {
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    public View view;
    public int videoWidth;
    public int videoHeight;
    /**
     * Sample aspect ratio as numerator over denominator; it is applied only when both are
     * positive.
     */
    public int videoSarNum;
    public int videoSarDen;
    /**
     * In degrees; only 90 and 270 invert the aspect.
     */
    public int videoRotation;
    public int aspectRatio = AR_ASPECT_FIT_PARENT;
    public int viewWidth;
    public int viewHeight;
    public int measuredWidth;
    public int measuredHeight;
    public LetterboxView letterboxView;
    /**
     * Its edges are read as fractions of the parent's size, so right minus left is the share of
     * the width; null means the whole parent.
     */
    public IMgtvRenderView.FloatRect displayFloatRect;

    public AspectHelper(View view) {
        this.view = view;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        videoSarNum = sarNum;
        videoSarDen = sarDen;
    }

    public void setVideoRotation(int rotation) {
        videoRotation = rotation;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setLetterboxView(LetterboxView letterboxView) {
        this.letterboxView = letterboxView;
    }

    public void setDisplayFloatRect(IMgtvRenderView.FloatRect rect) {
        displayFloatRect = rect;
    }

    public IMgtvRenderView.FloatRect getDisplayFloatRect() {
        return displayFloatRect;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Width over height of the picture as shown, after sample aspect ratio and rotation. Example:
     * 1280x720 with SAR 1:1 gives 1.78; turned 90 degrees it gives 0.56.
     */
    public float getDisplayAspect() {
        float aspect;
        if (aspectRatio == AR_16_9_FIT_PARENT) {
            aspect = 16f / 9f;
        } else if (aspectRatio == AR_4_3_FIT_PARENT) {
            aspect = 4f / 3f;
        } else {
            // Divides by videoHeight, so it must be positive; measure checks this before calling.
            aspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // Example: 720x576 with SAR 16:15 gives 1.25 * 16 / 15 = 1.33.
                aspect = aspect * videoSarNum / videoSarDen;
            }
        }
        // Rotation also inverts the fixed 16:9 and 4:3 aspects.
        if (videoRotation == 90 || videoRotation == 270) {
            aspect = 1f / aspect;
        }
        return aspect;
    }

    public void measure(int widthSpec, int heightSpec) {
        int specWidth = View.MeasureSpec.getSize(widthSpec);
        int specHeight = View.MeasureSpec.getSize(heightSpec);
        // View.getDefaultSize gives the video size under UNSPECIFIED and the spec size under
        // AT_MOST or EXACTLY.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        // A display rect shows the video in that part of the parent only.
        if (displayFloatRect != null) {
            // Example: a 1080 wide spec with left 0.25 and right 0.75 becomes 540.
            specWidth = (int) (specWidth * (displayFloatRect.right - displayFloatRect.left));
            specHeight = (int) (specHeight * (displayFloatRect.bottom - displayFloatRect.top));
            width = specWidth;
            height = specHeight;
        }
        // Stretch ignores both the aspect and the video size.
        if (aspectRatio == AR_MATCH_PARENT) {
            width = specWidth;
            height = specHeight;
        } else if (videoWidth > 0 && videoHeight > 0 && specWidth > 0 && specHeight > 0) {
            float aspect = getDisplayAspect();
            // True when the picture is relatively wider than the box. Fit then limits by width,
            // and fill limits by height.
            boolean wider = aspect > (float) specWidth / specHeight;
            switch (aspectRatio) {
                case AR_ASPECT_FILL_PARENT:
                    if (wider) {
                        height = specHeight;
                        // The short side matches the parent and the other side overflows. For
                        // example, 1280x720 in 1080x1920 gives 1920 * 1.78 = 3413, so 3413x1920.
                        width = (int) (height * aspect);
                    } else {
                        width = specWidth;
                        height = (int) (width / aspect);
                    }
                    break;
                case AR_ASPECT_WRAP_CONTENT:
                    if (wider) {
                        // Never larger than the video's own pixels or the parent. For example,
                        // 1280x720 in 1920x1920 stays 1280x720.
                        width = Math.min(videoWidth, specWidth);
                        height = (int) (width / aspect);
                    } else {
                        height = Math.min(videoHeight, specHeight);
                        width = (int) (height * aspect);
                    }
                    break;
                // Modes 0, 4 and 5 and any unknown value land here; 4 and 5 differ only in the
                // fixed aspect getDisplayAspect returns.
                default:
                    // Fit: for example a 1280x720 video in 1080x1920 gives 1080x607.
                    if (wider) {
                        width = specWidth;
                        height = (int) (width / aspect);
                    } else {
                        height = specHeight;
                        width = (int) (height * aspect);
                    }
                    break;
            }
        }
        // Kept for the owning view to read back through the getters.
        measuredWidth = width;
        measuredHeight = height;
        if (letterboxView != null) {
            letterboxView.setVideoDimensions(width, height);
        }
    }
}
