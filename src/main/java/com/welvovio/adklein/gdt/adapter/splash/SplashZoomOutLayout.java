/*
 * A rounded FrameLayout that the user can drag inside its parent, kept between margin and the
 * maxX/maxY bounds, then snapped sideways on release. A task posted on attachment measures the
 * bounds, and onInterceptTouchEvent does all the dragging: ACTION_DOWN records the grab offset,
 * ACTION_MOVE places the view, and ACTION_UP snaps it and decides whether the children still get
 * the gesture.
 */
package com.welvovio.adklein.gdt.adapter.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的圆角容器，拖动范围限制在父视图的边距之内，松手后吸附到左侧或右侧
 */
public class SplashZoomOutLayout extends FrameLayout {
    public int margin;

    /**
     * Difference between the view's position and the raw finger position at ACTION_DOWN, so the
     * view keeps the same grab point while it moves.
     */
    public float offsetX, offsetY;
    /**
     * Largest allowed x and y; both stay 0 until the posted task in onAttachedToWindow runs.
     */
    public int maxX, maxY;

    /**
     * Sum of the per-event movement on each axis since the last ACTION_DOWN, compared with
     * mTouchSlop on release.
     */
    public float totalMoveX;
    public float totalMoveY;
    public final int mTouchSlop;


    public SplashZoomOutLayout(Context context, int margin) {
        super(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        setBackgroundDrawable(gradientDrawable);
        // Outline clipping keeps child views inside the rounded corners and is only available from
        // API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
        this.margin = margin;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that it runs after layout, when this view and its parent have their real
        // sizes.
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent == null) return;
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                maxY = parentHeight - getHeight() - margin;
                maxX = parentWidth - getWidth() - margin;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For example, a view at x=100 touched at raw x=150 gives offsetX=-50, so a later
                // raw x of 180 places the view at 130.
                offsetX = getX() - ev.getRawX();
                offsetY = getY() - ev.getRawY();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX() + offsetX;
                float y = ev.getRawY() + offsetY;

                // Measured before clamping, so pushing against an edge still counts as movement.
                totalMoveX += Math.abs(x - getX());
                totalMoveY += Math.abs(y - getY());

                if (x < margin) {
                    x = margin;
                } else if (x > maxX) {
                    x = maxX;
                }
                if (y < margin) {
                    y = margin;
                } else if (y > maxY) {
                    y = maxY;
                }

                // A zero-duration animation moves the view at once.
                animate()
                        .x(x)
                        .y(y)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP:
                // The doubled left edge is compared with maxX. With margin 20 and maxX 600, a left
                // edge of 310 gives 620 and snaps right to 600, while 250 gives 500 and snaps left
                // to 20. Only x is snapped, and y stays where the view was dropped.
                float centerX = (ev.getRawX() + offsetX) * 2;
                float finalX;
                if (centerX > maxX) {
                    finalX = maxX;
                } else {
                    finalX = margin;
                }
                animate()
                        .x(finalX)
                        .setDuration(0)
                        .start();
                if (totalMoveX > mTouchSlop || totalMoveY > mTouchSlop) {
                    // 当X轴或y轴方向的滑动距离大于系统默认的阈值touchSlop时，拦截该事件，不再传递给子视图
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
