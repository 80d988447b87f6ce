/*
 * Provides the two bitmap operations the transformations use, both drawing into a bitmap taken
 * from the pool. fitCenter scales uniformly to fit inside the target and may hand back its input
 * unchanged. circleCrop always makes a new square, transparent outside an inscribed circle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * The bitmap operations of the transformations; results are drawn into bitmaps from the pool.
 */
public final class BitmapTransform {

    /**
     * Scales the bitmap, keeping its aspect ratio, to fit within outWidth x outHeight with one
     * side equal; a bitmap that already fits so is returned as is.
     */
    public static Bitmap fitCenter(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int width,
                                   int height) {
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        // The smaller ratio makes the image fit: 200x100 into 100x100 gives scale 0.5 and a 100x50
        // result.
        float scale = Math.min((float) width / inBitmap.getWidth(), (float) height / inBitmap.getHeight());
        int targetWidth = Math.round(scale * inBitmap.getWidth());
        int targetHeight = Math.round(scale * inBitmap.getHeight());
        // Catches inputs that already fit with one side equal. For example, 100x50 into 100x100
        // gives scale 1.0, and the input is returned.
        if (inBitmap.getWidth() == targetWidth && inBitmap.getHeight() == targetHeight) {
            return inBitmap;
        }
        Bitmap result = pool.getBitmap(targetWidth, targetHeight, configOf(inBitmap));
        result.setHasAlpha(inBitmap.hasAlpha());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        new Canvas(result).drawBitmap(inBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Scales the bitmap to cover a square of the smaller of outWidth and outHeight, centred, and
     * keeps only the circle inscribed in it; outside the circle is transparent.
     */
    public static Bitmap circleCrop(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int width,
                                    int height) {
        int destMinEdge = Math.min(width, height);
        float radius = destMinEdge / 2f;
        // The larger ratio makes the image cover the square. 200x100 into 80x80 gives scale 0.8, a
        // 160x80 image, left -40 and top 0, so 40 pixels are cut from each side.
        float scale = Math.max((float) destMinEdge / inBitmap.getWidth(),
                (float) destMinEdge / inBitmap.getHeight());
        float scaledWidth = scale * inBitmap.getWidth();
        float scaledHeight = scale * inBitmap.getHeight();
        float left = (destMinEdge - scaledWidth) / 2f;
        float top = (destMinEdge - scaledHeight) / 2f;
        RectF destRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Always ARGB_8888, whatever the source, because the corners outside the circle must hold
        // transparency.
        Bitmap result = pool.getBitmap(destMinEdge, destMinEdge, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(radius, radius, radius, circlePaint);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps bitmap pixels only where the circle drawn just before has alpha, so the
        // circle must be drawn first. Drawing the bitmap first would leave it unmasked.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inBitmap, null, destRect, bitmapPaint);
        return result;
    }

    private static Bitmap.Config configOf(Bitmap bitmap) {
        // Bitmap.getConfig() returns null for formats outside the public configs, so pool requests
        // always get a concrete config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
