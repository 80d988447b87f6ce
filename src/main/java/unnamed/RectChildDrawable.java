/*
 * Fills drawBounds with the inherited color, scaled by the inherited alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A child drawable that draws a filled rectangle in its draw bounds. */
public abstract class RectChildDrawable extends ChildDrawable {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void drawSelf(Canvas canvas) {
        paint.setColor(color);
        // setColor has already applied the color's own alpha, and this call replaces it with the
        // product: alpha 200 with a color alpha of 128 gives 200*128/255 = 100.
        paint.setAlpha(alpha * (color >>> 24) / 255);
        canvas.drawRect(drawBounds, paint);
    }
}
