/*
 * Draws three dots in a row across the square part of the bounds. Each dot pulses in scale, and
 * the second and third start later to give a staggered bounce.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class BounceDotsDrawable extends MultiChildDrawable {

    @Override
    public ChildDrawable[] createChildren() {
        return new ChildDrawable[]{new DotAnimation(), new DotAnimation(), new DotAnimation()};
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bounds = clipSquare(bounds);
        // For a 240 px square the radius is 30, so each dot is 60 wide with lefts at 0, 80 and
        // 160, leaving 20 px after the last.
        int dotRadius = bounds.width() / 8;
        int top = bounds.centerY() - dotRadius;
        // Each dot's box is centred vertically on the square.
        int bottom = bounds.centerY() + dotRadius;
        for (int i = 0; i < getChildCount(); i++) {
            int left = bounds.width() * i / 3 + bounds.left;
            ChildDrawable child = getChildAt(i);
            child.setDrawBounds(left, top, left + dotRadius * 2, bottom);
        }
    }

    public class DotAnimation extends CircleChildDrawable {

        public DotAnimation() {
            super();
            // Starts at scale 0 so no dot is visible before its delayed animation begins.
            setScale(0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            PropertyAnimatorBuilder builder = new PropertyAnimatorBuilder(this);
            // Grows to full size by 0.4 of the cycle, shrinks back by 0.8, then stays hidden to
            // the end of the 1400 ms cycle.
            builder.addFloatKeyframesScale(fractions, 0f, 1f, 0f, 0f);
            builder.setDuration(1400L);
            builder.setFloatInterpolatorFractions(fractions);
            return builder.build();
        }
    }

    @Override
    public void onChildrenCreated(ChildDrawable... childrenDrawable) {
        super.onChildrenCreated(childrenDrawable);
        // Indexes 1 and 2 rely on createChildren returning three dots; the delays step by 160 ms.
        childrenDrawable[1].setAnimationDelay(160);
        childrenDrawable[2].setAnimationDelay(320);
    }

}
