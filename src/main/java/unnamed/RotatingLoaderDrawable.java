/*
 * A drawable that sets its draw bounds from clipSquare of each new bounds and runs a 1.2-second
 * two-stage flip, rotating first around X and then around Y.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class RotatingLoaderDrawable extends RectChildDrawable {
    @Override
    public void onBoundsChange(Rect bounds) {
        setDrawBounds(clipSquare(bounds));
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        float[] keys = {0, 0.5f, 1};
        PropertyAnimatorBuilder builder = new PropertyAnimatorBuilder(this);
        // Each value pairs with a key fraction. X goes from 0 to -180 by the halfway point and
        // then holds, while Y holds at 0 and then reaches -180 at the end.
        builder.addIntKeyframesRotateX(keys, 0, -180, -180);
        builder.addIntKeyframesRotateY(keys, 0, 0, -180);
        builder.setDuration(1200L);
        builder.setFloatInterpolatorFractions(keys);
        return builder.build();
    }
}
