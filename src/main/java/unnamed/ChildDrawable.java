/*
 * Holds the transform and colour state of one animated part of a loading drawable and runs its
 * animator. The Property constants let an animator write a field and invalidate, and every
 * animator update also invalidates, so each frame redraws. setDrawBounds() must run before drawing
 * because it fixes the pivot every transform uses. start() builds the animator lazily from
 * onCreateAnimation() and attaches this class as its update listener.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * One animated part of a loading drawable. Its animator (from onCreateAnimation)
 * drives the properties below; draw() applies translate, scale, rotation and 3D rotation around
 * the centre of the draw bounds, then drawSelf().
 */
public abstract class ChildDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {

    public float scale = 1f;
    /**
     * Applies to the vertical axis only, on top of scale, so the drawn vertical factor is scale *
     * scaleY (for example, 0.5 * 2 = 1).
     */
    public float scaleY = 1f;
    /**
     * Fractions of getBounds(), not drawBounds: 0.5 on a 200-pixel-wide drawable shifts it 100
     * pixels right.
     */
    public float translateXPercentage;
    public float translateYPercentage;
    public int rotate;
    public int rotateX;
    public int rotateY;
    public int alpha = 255;
    /**
     * ARGB, opaque white by default; CircleChildDrawable combines its alpha byte with alpha.
     */
    public int color = 0xFFFFFFFF;
    public int animationDelay;
    /**
     * Set only by setDrawBounds. Until then they stay 0, so scaling and rotation turn around the
     * top-left corner.
     */
    public float pivotX;
    public float pivotY;
    public Rect drawBounds = new Rect();
    /**
     * Null until the first start() that gets a non-null animator from onCreateAnimation().
     */
    public ValueAnimator animator;
    public Camera camera = new Camera();
    public Matrix matrix = new Matrix();

    /**
     * Each setter writes the field and invalidates, so an animator driving these properties
     * redraws every frame.
     */
    public static final Property<ChildDrawable, Integer> ROTATE = new Property<ChildDrawable, Integer>(Integer.class, "rotate") {
        public Integer get(ChildDrawable d) { return d.rotate; }
        public void set(ChildDrawable d, Integer v) { d.rotate = v; d.invalidateSelf(); }
    };
    public static final Property<ChildDrawable, Integer> ROTATE_X = new Property<ChildDrawable, Integer>(Integer.class, "rotateX") {
        public Integer get(ChildDrawable d) { return d.rotateX; }
        public void set(ChildDrawable d, Integer v) { d.rotateX = v; d.invalidateSelf(); }
    };
    public static final Property<ChildDrawable, Integer> ROTATE_Y = new Property<ChildDrawable, Integer>(Integer.class, "rotateY") {
        public Integer get(ChildDrawable d) { return d.rotateY; }
        public void set(ChildDrawable d, Integer v) { d.rotateY = v; d.invalidateSelf(); }
    };
    /**
     * Goes through setAlpha, which also invalidates; SCALE below does the same through setScale.
     */
    public static final Property<ChildDrawable, Integer> ALPHA = new Property<ChildDrawable, Integer>(Integer.class, "alpha") {
        public Integer get(ChildDrawable d) { return d.alpha; }
        public void set(ChildDrawable d, Integer v) { d.setAlpha(v); }
    };
    public static final Property<ChildDrawable, Float> SCALE = new Property<ChildDrawable, Float>(Float.class, "scale") {
        public Float get(ChildDrawable d) { return d.scale; }
        public void set(ChildDrawable d, Float v) { d.setScale(v); }
    };
    public static final Property<ChildDrawable, Float> SCALE_Y = new Property<ChildDrawable, Float>(Float.class, "scaleY") {
        public Float get(ChildDrawable d) { return d.scaleY; }
        public void set(ChildDrawable d, Float v) { d.scaleY = v; d.invalidateSelf(); }
    };
    public static final Property<ChildDrawable, Float> TRANSLATE_X_PERCENTAGE = new Property<ChildDrawable, Float>(Float.class, "translateXPercentage") {
        public Float get(ChildDrawable d) { return d.translateXPercentage; }
        public void set(ChildDrawable d, Float v) { d.translateXPercentage = v; d.invalidateSelf(); }
    };
    public static final Property<ChildDrawable, Float> TRANSLATE_Y_PERCENTAGE = new Property<ChildDrawable, Float>(Float.class, "translateYPercentage") {
        public Float get(ChildDrawable d) { return d.translateYPercentage; }
        public void set(ChildDrawable d, Float v) { d.translateYPercentage = v; d.invalidateSelf(); }
    };

    /** The child's animator; subclasses override this. */
    public ValueAnimator onCreateAnimation() {
        // The default null makes start() return without effect and keeps isRunning() false.
        return null;
    }

    public void setAnimationDelay(int delay) {
        this.animationDelay = delay;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
        // exactCenterX keeps the half pixel: bounds 0,0,15,15 give a pivot of 7.5, 7.5.
        pivotX = drawBounds.exactCenterX();
        pivotY = drawBounds.exactCenterY();
    }

    public void setDrawBounds(Rect rect) {
        setDrawBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /** The largest square centred in rect. */
    public Rect clipSquare(Rect rect) {
        // Bounds 0,0,100,60 give side 60 and centre 50,30, so the result is 20,0,80,60. An odd
        // side loses a pixel: 0,0,101,101 gives 0,0,100,100.
        int side = Math.min(rect.width(), rect.height());
        int cx = rect.centerX();
        int cy = rect.centerY();
        return new Rect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore bracket the transforms so they do not leak into whatever the canvas
        // draws next.
        canvas.save();
        // Applied first, so the shift is outermost: it happens in screen space and is neither
        // scaled nor rotated.
        canvas.translate(getBounds().width() * translateXPercentage, getBounds().height() * translateYPercentage);
        canvas.scale(scale, scale * scaleY, pivotX, pivotY);
        canvas.rotate(rotate, pivotX, pivotY);
        if (rotateX != 0 || rotateY != 0) {
            // save and restore around the rotations keep them from piling up in the camera across
            // frames.
            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera matrix rotates about the origin; these two translations move that centre
            // to the pivot.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
            canvas.concat(matrix);
        }
        drawSelf(canvas);
        canvas.restore();
    }

    public abstract void drawSelf(Canvas canvas);

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
        }
        // A running or delayed animator is left alone, so repeated start() calls do not restart
        // it.
        if (animator.isStarted()) {
            return;
        }
        // A negative delay starts the animation that far into its cycle.
        animator.setStartDelay(Math.max(0, animationDelay));
        animator.start();
        // With animationDelay -300, the start delay is 0 and play jumps to 300 ms into the cycle.
        if (animationDelay < 0) {
            animator.setCurrentPlayTime(-animationDelay);
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end() jumps the animated values to their final state and stops, rather than freezing
            // them part-way.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because alpha and color can make parts see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
