/*
 * Collects keyframe fractions and values per animated property of a ChildDrawable, then build()
 * turns them into one ObjectAnimator. The builder's add methods store a holder keyed by property
 * name, and the setters adjust duration, interpolator and start offset. build() reads all of this
 * once, so the settings must be made before it is called. The start offset rotates every
 * property's keyframes to begin at the same index.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.animation.Interpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PropertyAnimatorBuilder {

    /**
     * Keyed by property name, so adding keyframes for the same property again replaces the earlier
     * set.
     */
    public Map<String, ValueHolder> valueHolders = new HashMap<>();
    public long duration = 2000L;
    public Interpolator interpolator;
    /**
     * Repeats forever unless changed; there is no setter for this field.
     */
    public int repeatCount = ObjectAnimator.INFINITE;
    public int startOffset = 0;
    public ChildDrawable target;


    public PropertyAnimatorBuilder(ChildDrawable target) {
        this.target = target;
    }

    public PropertyAnimatorBuilder addIntKeyframesRotateY(float[] fractions, Integer... values) {
        putIntValues(fractions, ChildDrawable.ROTATE_Y, values);
        return this;
    }

    public PropertyAnimatorBuilder addIntKeyframesRotateX(float[] fractions, Integer... values) {
        putIntValues(fractions, ChildDrawable.ROTATE_X, values);
        return this;
    }

    public PropertyAnimatorBuilder addIntKeyframesRotate(float[] fractions, Integer... values) {
        putIntValues(fractions, ChildDrawable.ROTATE, values);
        return this;
    }

    public PropertyAnimatorBuilder addFloatKeyframesScale(float[] fractions, Float... values) {
        putFloatValues(fractions, ChildDrawable.SCALE, values);
        return this;
    }

    public PropertyAnimatorBuilder addFloatKeyframesScaleY(float[] fractions, Float... values) {
        putFloatValues(fractions, ChildDrawable.SCALE_Y, values);
        return this;
    }

    public PropertyAnimatorBuilder addFloatKeyframesTranslateXPercentage(float[] fractions, Float... values) {
        putFloatValues(fractions, ChildDrawable.TRANSLATE_X_PERCENTAGE, values);
        return this;
    }

    public PropertyAnimatorBuilder addFloatKeyframesTranslateYPercentage(float[] fractions, Float... values) {
        putFloatValues(fractions, ChildDrawable.TRANSLATE_Y_PERCENTAGE, values);
        return this;
    }

    public PropertyAnimatorBuilder addIntKeyframesAlpha(float[] fractions, Integer... values) {
        putIntValues(fractions, ChildDrawable.ALPHA, values);
        return this;
    }

    public final void putIntValues(float[] fractions, Property property, Integer[] values) {
        // Rejects the input here, before storing, so build() can size keyframe arrays from
        // fractions and index them by values.
        checkLengths(fractions.length, values.length);
        IntValues holder = new IntValues(fractions, property, values);
        valueHolders.put(property.getName(), holder);
    }

    public final void putFloatValues(float[] fractions, Property property, Float[] values) {
        checkLengths(fractions.length, values.length);
        FloatValues holder = new FloatValues(fractions, property, values);
        valueHolders.put(property.getName(), holder);
    }

    public PropertyAnimatorBuilder setFloatInterpolatorFractions(float... fractions) {
        // Uses the keyframe fractions to shape the timing as well, as the dot drawable does with
        // its own fractions.
        setInterpolator(KeyframeInterpolator.create(fractions));
        return this;
    }


    /**
     * set animator duration
     */
    public PropertyAnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * set animator interpolator
     */
    public PropertyAnimatorBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * set the index of the first keyframe, negative values become 0
     */
    public PropertyAnimatorBuilder setStartOffset(int startOffset) {
        startOffset = startOffset < 0 ? 0 : startOffset;
        this.startOffset = startOffset;
        return this;
    }

    public final void checkLengths(int fractionsLength, int valuesLength) {
        // For example, four fractions with three values throw IllegalStateException and the holder
        // is not stored.
        if (fractionsLength != valuesLength) {
            throw new IllegalStateException(String.format(Locale.getDefault(), "The fractions.length must equal values" +
                    ".length, fraction.length[%d], values.length[%d]", fractionsLength, valuesLength));
        }
    }

    public ObjectAnimator build() {
        PropertyValuesHolder valuesHolders[] = new PropertyValuesHolder[valueHolders.size()];
        int index = 0;
        for (Map.Entry<String, ValueHolder> entry : valueHolders.entrySet()) {
            ValueHolder valueHolder = entry.getValue();
            float[] fractions = valueHolder.fractions;
            Keyframe[] keyframes = new Keyframe[fractions.length];
            int kIndex = 0;
            // Must be below the keyframe count, or this index is out of range; negative offsets
            // were already clamped to 0.
            float firstFraction = fractions[startOffset];
            // With fractions {0, 0.4, 0.8, 1} and offset 1, realIndex runs 1, 2, 3, 0 and the new
            // fractions are 0, 0.4, 0.6, then -0.4 + 1 = 0.6.
            for (int i = startOffset; i < startOffset + valueHolder.values.length; i++, kIndex++) {
                int realIndex = i % valueHolder.values.length;
                float newFraction = fractions[realIndex] - firstFraction;
                if (newFraction < 0) {
                    // A wrapped keyframe comes before the first one, so it is shifted forward by
                    // the last fraction to keep it in range.
                    newFraction = newFraction + fractions[fractions.length - 1];
                }

                if (valueHolder instanceof IntValues) {
                    keyframes[kIndex] = Keyframe.ofInt(newFraction, ((Integer) valueHolder.values[realIndex]));
                } else if (valueHolder instanceof FloatValues) {
                    keyframes[kIndex] = Keyframe.ofFloat(newFraction, ((Float) valueHolder.values[realIndex]));
                } else {
                    // Covers holders that are neither IntValues nor FloatValues; the add methods
                    // here only create those two.
                    keyframes[kIndex] = Keyframe.ofObject(newFraction, valueHolder.values[realIndex]);
                }
            }
            valuesHolders[index] = PropertyValuesHolder.ofKeyframe(valueHolder.property, keyframes);
            index++;
        }
        // All properties share one animator, so they share its duration, repeat count and
        // interpolator.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, valuesHolders);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Holds one property's fractions and values as parallel arrays of equal length, as
     * checkLengths enforces.
     */
    public class ValueHolder<T> {
        public float[] fractions;
        public T[] values;
        public Property property;

        public ValueHolder(float[] fractions, Property property, T[] values) {
            super();
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }
    }

    public class FloatValues extends ValueHolder<Float> {

        public FloatValues(float[] fractions, Property property, Float[] values) {
            super(fractions, property, values);

        }
    }

    public class IntValues extends ValueHolder<Integer> {
        public IntValues(float[] fractions, Property property, Integer[] values) {
            super(fractions, property, values);
        }
    }
}
