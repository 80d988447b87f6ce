/*
 * Turns two control points into an Interpolator by tracing the curve into a Path for
 * PathInterpolatorCompat.
 */
package unnamed;

import android.graphics.Path;
import android.view.animation.Interpolator;

/** A cubic Bézier interpolator from (0,0) to (1,1) with two control points, sampled along its path. */
public class CubicInterpolatorFactory {

    public static Interpolator create(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(x1, y1, x2, y2, 1, 1);
        return new PathInterpolatorCompat(path);
    }
}
