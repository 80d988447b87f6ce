/*
 * Builds an ease-in-out interpolator by passing the control points 0.42, 0, 0.58, 1 to
 * InterpolatorFactory.
 */
package unnamed;

import android.view.animation.Interpolator;

public class EaseInterpolators {
    public static Interpolator createEaseInOut() {
        return InterpolatorFactory.createInterpolator(0.42f, 0f, 0.58f, 1f);
    }
}
