/*
 * Builds a cubic-curve animation interpolator from two control points. On API level 21 and above
 * it uses the platform path interpolator, and below that it uses a compatible fallback.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public class InterpolatorFactory {

    /**
     * 用于创建插值器，21及以上使用系统实现，否则使用兼容实现
     *
     * @return Interpolator
     */
    public static Interpolator createInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        int androidVersion = Build.VERSION.SDK_INT;
        // The API level decides which factory receives the same four control coordinates.
        if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return PlatformInterpolatorFactory.createPathInterpolator(controlX1, controlY1, controlX2, controlY2);
        } else {
            return CubicInterpolatorFactory.create(controlX1, controlY1, controlX2, controlY2);
        }
    }

}
