/*
 * Draws a twelve-spoke loading spinner whose spokes fade around the ring, and rotates it in
 * 30-degree steps. A linear ValueAnimator that repeats forever writes the angle field and
 * invalidates the drawable. draw then rotates the canvas by that angle. start and stop only switch
 * the animator on and off.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends Drawable implements Animatable {
    /**
     * Rotation in degrees. Once the animator starts updating, it is always a multiple of 30.
     */
    public int angle = 0;
    public Paint paint;
    public ValueAnimator animator;
    /**
     * Reused on every draw to avoid allocating a Path; it is reset for each spoke.
     */
    public Path spokePath = new Path();

    public SpinnerDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);

        initAnimator();
    }

    public int getBoundsHeight() {
        return getBounds().height();
    }

    public int getBoundsWidth() {
        return getBounds().width();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public final void initAnimator() {
        // The angle runs from 30 to 3600 over 10000 ms, about 357 degrees per second, so a new
        // 30-degree step comes roughly every 84 ms. 3600 is a multiple of 360, so the restart at
        // 30 looks like just one more step.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int angle = (Integer) animation.getAnimatedValue();
                // snap the rotation to 30-degree steps
                SpinnerDrawable.this.angle = angle / 30 * 30;
                invalidateSelf();
            }
        });

        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;

        canvas.save();
        canvas.rotate(this.angle, centerX, centerY);

        // The spoke radius is one twentieth of the width, at least 1 px. At width 200 it is 10,
        // which gives a bar from x=150 to x=190 capped by circles of radius 10.
        int spokeRadius = Math.max(1, width / 20);

        // 12 spokes × 30 degrees make a full circle. The canvas is rotated before each spoke is
        // drawn, so the first spoke appears at angle + 30.
        for (int i = 0; i < 12; ++i) {
            spokePath.reset();
            spokePath.addCircle(width - spokeRadius, centerY, spokeRadius, Path.Direction.CW);
            spokePath.addRect(width - spokeRadius * 5, centerY - spokeRadius, width - spokeRadius, centerY + spokeRadius, Path.Direction.CW);
            spokePath.addCircle(width - spokeRadius * 5, centerY, spokeRadius, Path.Direction.CW);
            // Alpha grows with i, from 85 at i=0 to 255 at i=10 (and stays 255 at i=11), so the
            // spokes fade around the ring.
            paint.setAlpha(Math.min(255, 17 * (i + 5)));
            canvas.rotate(30.0F, centerX, centerY);
            canvas.drawPath(spokePath, paint);
        }

        // Undoes the base rotation and all twelve spoke rotations.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most spokes are drawn with partial alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Without this guard, calling start again would restart the animation from its beginning.
        if (!animator.isRunning()) {
            animator.start();
        }

    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // cancel leaves angle at its last value, so the drawable keeps showing its last frame.
            animator.cancel();
        }

    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
