/*
 * Describes an animation effect to be applied to a View: its type, name, duration, looping and
 * direction.
 */
package unnamed;

import android.view.View;

public interface AnimationEffect extends  EffectBase{
    String getType();

    int getDuration();

    boolean isInfinite();

    boolean isReversed();

    @Deprecated
    void animate(View view, Object... args);

    String getName();
}
