/*
 * Spinner made of two squares, each a quarter of the side of the square-clipped bounds. Both start
 * at the top-left and loop through the same 1800 ms keyframe path while rotating and scaling. The
 * two children differ only in index, which sets the phase offset between them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

public class QuadrantSpinnerDrawable extends MultiChildDrawable {
    @Override
    public void onChildrenCreated(ChildDrawable... children) {
        super.onChildrenCreated(children);
        // setStartOffset is applied only on API 24+. Below that, the second child instead gets a -900
        // ms delay, half the 1800 ms cycle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            children[1].setAnimationDelay(-900);
        }
    }

    @Override
    public ChildDrawable[] createChildren() {
        // Indexes 0 and 3 are the only difference between the children; on API 24+ they are passed
        // to setStartOffset.
        return new ChildDrawable[]{new QuadrantChild(0), new QuadrantChild(3)};
    }

    @Override
    public void onBoundsChange(Rect rect) {
        Rect bounds = clipSquare(rect);
        super.onBoundsChange(bounds);
        for (int i = 0; i < getChildCount(); i++) {
            ChildDrawable child = getChildAt(i);
            // Both children get the same top-left quarter rect; for example, 200×200 bounds at
            // origin (0,0) give (0,0)-(50,50).
            child.setDrawBounds(bounds.left, bounds.top, bounds.left + (bounds.width() / 4), bounds.top + (bounds.height() / 4));
        }
    }

    public class QuadrantChild extends RectChildDrawable {
        public int index;

        public QuadrantChild(int index) {
            this.index = index;
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // One set of fractions is shared by every property. The keyframes at 0.5 and 0.51 hold
            // the same position and scale, so only rotation steps by 1°, from -179 to -180.
            float[] fractions = {0.0f, 0.25f, 0.5f, 0.51f, 0.75f, 1.0f};
            PropertyAnimatorBuilder propertyAnimatorBuilder = new PropertyAnimatorBuilder(this);
            // Rotation falls 90° per quarter of the cycle, making one full turn per cycle.
            propertyAnimatorBuilder.addIntKeyframesRotate(fractions, 0, -90, -179, -180, -270, -360);
            // Together with Y, the position goes (0,0) → (0.75,0) → (0.75,0.75) → (0,0.75) →
            // (0,0): right, down, left, up.
            propertyAnimatorBuilder.addFloatKeyframesTranslateXPercentage(fractions, 0.0f, 0.75f, 0.75f, 0.75f, 0.0f, 0.0f);
            propertyAnimatorBuilder.addFloatKeyframesTranslateYPercentage(fractions, 0f, 0f, 0.75f, 0.75f, 0.75f, 0f);
            // Scale is 0.5 at fractions 0.25 and 0.75, and 1.0 at the other stops.
            propertyAnimatorBuilder.addFloatKeyframesScale(fractions, 1.0f, 0.5f, 1.0f, 1.0f, 0.5f, 1.0f);
            propertyAnimatorBuilder.setDuration(1800);
            propertyAnimatorBuilder.setFloatInterpolatorFractions(fractions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                propertyAnimatorBuilder.setStartOffset(this.index);
            }
            return propertyAnimatorBuilder.build();
        }
    }
}
