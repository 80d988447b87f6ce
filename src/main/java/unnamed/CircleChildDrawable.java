/*
 * Draws a filled, antialiased circle in the child's draw bounds, with half the smaller side as its
 * radius.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A child drawable that draws a filled circle in its draw bounds. */
public abstract class CircleChildDrawable extends ChildDrawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void drawSelf(Canvas canvas) {
        paint.setColor(color);
        // setColor also sets alpha from the color, so alpha is set again afterwards as the product
        // of both. For example, alpha 128 with color 0x80FFFFFF gives 128*128/255 = 64.
        paint.setAlpha(alpha * (color >>> 24) / 255);
        float radius = Math.min(drawBounds.width(), drawBounds.height()) / 2f;
        canvas.drawCircle(drawBounds.exactCenterX(), drawBounds.exactCenterY(), radius, paint);
    }
}
