/*
 * Turns a curve from (0,0) to (1,1) into an animation interpolator by sampling it. The constructor
 * walks the path in equal arc-length steps and records x and y at each step. getInterpolation
 * binary-searches the x samples and linearly interpolates between the matching y samples. This
 * only works if x does not decrease along the path.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.RequiresApi;
import android.view.animation.Interpolator;

@TargetApi(9)
@RequiresApi(9)
public class PathInterpolatorCompat implements Interpolator {
    /**
     * The target arc-length spacing between stored samples.
     */
    private static final float PRECISION = 0.002f;

    public final float[] xValues;
    public final float[] yValues;

    public PathInterpolatorCompat(float controlX, float controlY) {
        this(createQuadPath(controlX, controlY));
    }

    public static Path createQuadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(controlX, controlY, 1, 1);
        return path;
    }

    public PathInterpolatorCompat(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // The +1 keeps both ends of the path. For example, a length of 1.5 gives 750 + 1 = 751
        // points, 0.002 apart.
        int numPoints = (int) (pathLength / PRECISION) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // i = 0 maps to the start and i = numPoints - 1 to the full length, so the last sample
            // is the path's end point.
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null /* tangent */);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside (0,1) are clamped before the search, so the search only ever sees values
        // inside the sampled range.
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        }

        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // The loop keeps xValues[start] <= input < xValues[end] and ends when the two indices are
        // adjacent.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (input < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // A zero-width segment would divide by zero, so its start y is returned instead.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        // Example: x runs from 0.4 to 0.5 and y from 0.3 to 0.6. Input 0.45 gives fraction 0.5, so
        // the result is 0.3 + 0.5 × 0.3 = 0.45.
        float tInRange = input - xValues[startIndex];
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        return startY + (fraction * (endY - startY));
    }
}
