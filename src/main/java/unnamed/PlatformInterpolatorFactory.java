/*
 * Keeps the API 21 PathInterpolator construction in a method of its own.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class PlatformInterpolatorFactory {

    /**
     * PathInterpolator exists only from API 21, so callers must check the version first.
     */
    @TargetApi(21)
    public static Interpolator createPathInterpolator(float x1, float y1, float x2, float y2) {
        // The four values are the two control points of a cubic Bézier curve from (0,0) to (1,1),
        // for example (0.4f, 0f, 0.2f, 1f).
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
