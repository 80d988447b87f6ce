/*
 * Remaps an animation fraction so that motion eases separately inside each keyframe segment
 * instead of across the whole run.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Eases in and out between each pair of keyframe fractions, so every keyframe is reached with a
 * slow start and a slow finish.
 */
public class KeyframeInterpolator implements Interpolator {

    public final Interpolator ease;
    public final float[] fractions;

    public KeyframeInterpolator(Interpolator ease, float... fractions) {
        this.ease = ease;
        this.fractions = fractions;
    }

    public static KeyframeInterpolator create(float... fractions) {
        return new KeyframeInterpolator(EaseInterpolators.createEaseInOut(), fractions);
    }

    @Override
    public float getInterpolation(float input) {
        // Segments are tried in order, so an input on a shared boundary uses the earlier segment.
        for (int i = 0; i < fractions.length - 1; i++) {
            float start = fractions[i];
            float end = fractions[i + 1];
            if (input >= start && input <= end && end > start) {
                // For fractions 0, 0.5, 1 and input 0.25, the local fraction is 0.5 and the result
                // is ease(0.5) × 0.5.
                return start + ease.getInterpolation((input - start) / (end - start)) * (end - start);
            }
        }
        // Inputs outside every segment, and all inputs when there are fewer than two fractions,
        // pass through unchanged.
        return input;
    }
}
