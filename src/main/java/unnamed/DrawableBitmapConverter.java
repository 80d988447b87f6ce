/*
 * Turns a drawable into a bitmap resource. A BitmapDrawable's bitmap is wrapped with a pool that
 * never recycles. Any other drawable is drawn onto a pooled ARGB_8888 bitmap, sized by its
 * intrinsic size or by the given fallback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Gives a drawable as a bitmap: a BitmapDrawable's own bitmap, or the drawable drawn at its size.
 */
public final class DrawableBitmapConverter {
    /**
     * The bitmap of a BitmapDrawable belongs to the drawable, so recycling its resource keeps it.
     */
    public static final BitmapPool NO_RECYCLE_BITMAP_POOL = new DefaultBitmapPool() {
        @Override
        public void recycleBitmap(Bitmap bitmap) {
            // Do nothing.
        }
    };

    /**
     * Drawables without an intrinsic size are drawn at width x height; null if that is unknown too.
     */
    @Nullable
    public static Resource<Bitmap> convert(@NonNull BitmapPool bitmapPool, @NonNull Drawable drawable,
                                           int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), NO_RECYCLE_BITMAP_POOL);
        }
        // Each side falls back on its own. For example, an intrinsic size of 0x48 with a 100x100
        // request draws at 100x48.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = bitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, and they stay set after drawing.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        // Unlike a wrapped bitmap, a drawn one goes back to the given pool when its resource is
        // recycled.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
