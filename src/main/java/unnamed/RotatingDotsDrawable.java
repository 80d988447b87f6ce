/*
 * Loading spinner drawn as two dots on the right edge of a square area. The whole drawable rotates
 * a full turn every 2 s while each dot grows from nothing to full size and shrinks back over its
 * own 2 s cycle. createChildren supplies the dots, onChildrenCreated shifts the second dot's
 * timing, and onBoundsChange places both dots.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.animation.LinearInterpolator;

public class RotatingDotsDrawable extends MultiChildDrawable {

  @Override
  public void onChildrenCreated(ChildDrawable... children) {
    super.onChildrenCreated(children);
    // 1000 ms is half of the 2000 ms cycle, so one dot is at full size while the other is at zero.
    // From Android N on the delay is positive; on older versions it is negated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      children[1]
          .setAnimationDelay(1000);
    } else {
      children[1]
          .setAnimationDelay(-1 * 1000);
    }
  }

  @Override
  public ChildDrawable[] createChildren() {
    return new ChildDrawable[]{
        new DotChildDrawable(),
        new DotChildDrawable()
    };
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    Rect spinnerRect = clipSquare(bounds);
    // For example, a 100 px square gives 60 px dots at top 0 to 60 and 40 to 100, so they overlap
    // by 20 px.
    final int size = (int) (spinnerRect.width() * 0.6f);

    // first dot in the top right corner
    ChildDrawable dot1 = getChildAt(0);
    dot1.setDrawBounds(
        spinnerRect.right - size,
        spinnerRect.top,
        spinnerRect.right,
        spinnerRect.top + size
    );

    // second dot in the bottom right corner
    ChildDrawable dot2 = getChildAt(1);
    dot2.setDrawBounds(
        spinnerRect.right - size,
        spinnerRect.bottom - size,
        spinnerRect.right,
        spinnerRect.bottom
    );
  }
  
  @Override
  public ValueAnimator onCreateAnimation() {
    // Rotation runs from 0 to 360 degrees with a linear interpolator, so the speed stays constant
    // and one cycle ends exactly where the next begins.
    float[] fractions = new float[]{0f, 1f};

    PropertyAnimatorBuilder builder = new PropertyAnimatorBuilder(this);
    builder.addIntKeyframesRotate(fractions, 0, 360);
    builder.setDuration(2000);
    builder.setInterpolator(new LinearInterpolator());

    return builder.build();
  }

  public class DotChildDrawable extends CircleChildDrawable {

    public DotChildDrawable() {
      // Each dot starts at zero scale, so it stays invisible until its animation runs.
      setScale(0f);
    }

    @Override
    public ValueAnimator onCreateAnimation() {
      // The fractions pair with scales 0, 1 and 0, so a dot reaches full size at 1000 ms of its
      // 2000 ms cycle.
      float[] fractions = new float[]{0f, .5f, 1f};

      PropertyAnimatorBuilder builder = new PropertyAnimatorBuilder(this);
      builder.addFloatKeyframesScale(fractions, 0f, 1f, 0f);
      builder.setDuration(2000);
      builder.setFloatInterpolatorFractions(fractions);

      return builder.build();
    }
  }
}
