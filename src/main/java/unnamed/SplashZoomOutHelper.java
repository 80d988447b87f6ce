/*
 * Shrinks a splash-ad view into a small floating window in a bottom corner. One shared instance
 * computes the window size and margins from the screen once. zoomOut() moves the view into a root
 * container at its current size and animates it down to the target size and corner. When the
 * animation ends, it reparents the view into a SplashZoomOutLayout added to the decor view at the
 * target size, and a ZoomOutListener is told of the start (with the duration) and of the end.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.welvovio.adklein.gdt.adapter.splash.SplashZoomOutLayout;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 开屏悬浮/缩小助手
 */
public class SplashZoomOutHelper {

    public int targetWidth;
    public int targetHeight;
    public int margin;
    public int bottomMargin;
    /**
     * A value of 0 aligns the window to the left edge; any other value aligns it to the right.
     */
    public int alignment;
    public int duration;

    public int screenWidth;
    public int screenHeight;

    /**
     * Empty hook run at the start of every zoomOut() call.
     */
    public void onPrepare() {

    }

    public interface ZoomOutListener {
        void onZoomStart(int duration);

        void onZoomEnd();
    }

    public static final class InstanceHolder {

        /**
         * Created when the holder class is first used, so the constructor, with its need for the
         * ad manager's application context, runs on the first getInstance().
         */
        public static SplashZoomOutHelper instance = new SplashZoomOutHelper();

        public static SplashZoomOutHelper getInstance() {
            return instance;
        }
    }

    public static SplashZoomOutHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public SplashZoomOutHelper() {
        Context context = GDTADManager.getInstance().getAppContext();
        // The shorter screen side sets the size, e.g. on a 1080 x 2340 screen the window is
        // round(1080 * 0.3) = 324 wide.
        int screenSize = Math.min(getScreenHeight(context), getScreenWidth(context));
        targetWidth = Math.round(screenSize * 0.3f);
        // The 16/9 scaling uses integer division, so 324 gives 576 and 325 gives 577 (5200 / 9
        // truncated).
        targetHeight = Math.round(targetWidth * 16 / 9);
        margin = dpToPx(context, 6);
        bottomMargin = dpToPx(context, 100);
        alignment = 1;
        duration = 300;
    }

    public static int dpToPx(Context context, int dp) {
        // The dp value, converted with the app's display metrics, is truncated to whole pixels,
        // e.g. 6 dp at density 3 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void removeFromParent(View container) {
        if (container != null) {
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
        }
    }

    public ViewGroup zoomOut(View container, ViewGroup rootContainer, ViewGroup decorView, final ZoomOutListener listener) {
        onPrepare();
        if (container == null || decorView == null) {
            return null;
        }
        final int[] location = new int[2];
        final View target = container;
        target.getLocationOnScreen(location);
        final float currentWidth = target.getWidth();
        final float currentHeight = target.getHeight();

        int rootContainerWidth = rootContainer.getWidth();
        int rootContainerHeight = rootContainer.getHeight();
        // A root container not yet laid out (width or height 0) falls back to the screen size.
        final int finalWidth = rootContainerWidth == 0 ? getScreenWidth(decorView.getContext()) : rootContainerWidth;
        final int finalHeight = rootContainerHeight == 0 ? getScreenHeight(decorView.getContext()) : rootContainerHeight;
        final float scaleX = (float) targetWidth / currentWidth;
        final float scaleY = (float) targetHeight / currentHeight;
        // With a 1080 px wide root, an 18 px margin and a 324 px target, right alignment puts the
        // left edge at 1080 - 18 - 324 = 738.
        final float xDest = alignment == 0 ? margin : (finalWidth - margin - targetWidth);
        final float yDest = finalHeight - bottomMargin - targetHeight;
        Context context = decorView.getContext();
        removeFromParent(target);
        // Before animating, the view is moved into rootContainer at its current pixel size.
        rootContainer.addView(target, new FrameLayout.LayoutParams((int) currentWidth, (int) currentHeight));
        final SplashZoomOutLayout zoomOutLayout = new SplashZoomOutLayout(context, margin);
        // A top-left pivot makes the scaled view's corner land exactly on xDest and yDest.
        target.setPivotX(0);
        target.setPivotY(0);
        // With tension 0 the overshoot interpolator eases out without passing the end point.
        target.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .x(xDest)
                .y(yDest)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onZoomStart(getDuration(SplashZoomOutHelper.this));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end, the view is restored to full scale at 0,0 and made to fill
                        // the floating layout, which is sized to the target instead.
                        removeFromParent(target);
                        target.setScaleX(1f);
                        target.setScaleY(1f);
                        target.setX(0);
                        target.setY(0);
                        final int[] rootLocation = new int[2];
                        decorView.getLocationOnScreen(rootLocation);
                        // The translation converts the destination into decor-view coordinates by
                        // subtracting the decor view's screen origin and adding the container's
                        // starting screen position.
                        final float finalX = (xDest - rootLocation[0]) + location[0];
                        final float finalY = (yDest - rootLocation[1]) + location[1];
                        zoomOutLayout.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getTargetWidth(SplashZoomOutHelper.this), getTargetHeight(SplashZoomOutHelper.this));
                        decorView.addView(zoomOutLayout, layoutParams);
                        zoomOutLayout.setTranslationX(finalX);
                        zoomOutLayout.setTranslationY(finalY);
                        if (listener != null) {
                            listener.onZoomEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        // The layout is returned at once; it stays empty and detached until the animation ends.
        return zoomOutLayout;
    }

    public static int getDuration(SplashZoomOutHelper splashZoomOutHelper) {
        return splashZoomOutHelper.duration;
    }

    public static int getTargetWidth(SplashZoomOutHelper splashZoomOutHelper) {
        return splashZoomOutHelper.targetWidth;
    }

    public static int getTargetHeight(SplashZoomOutHelper splashZoomOutHelper) {
        return splashZoomOutHelper.targetHeight;
    }
}
