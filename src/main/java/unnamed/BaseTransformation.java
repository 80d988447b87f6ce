/*
 * Adapts a bitmap-only transform to the Resource-based Transformation contract by unwrapping,
 * calling the subclass with the shared pool, and rewrapping only when needed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * A {@link Transformation} of bitmaps. Subclasses transform the bitmap; a result other than the
 * input goes out in a new resource from the pool.
 */
public abstract class BaseTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                            int outWidth, int outHeight) {
        Bitmap toTransform = resource.get();
        BitmapPool pool = ImageLoader.get(context).bitmapPool;
        Bitmap transformed = transform(pool, toTransform, outWidth, outHeight);
        // Returning the input bitmap keeps the original resource, so it is never wrapped twice.
        // Any other bitmap is wrapped with the same pool the subclass drew it from.
        return toTransform.equals(transformed) ? resource : BitmapResource.obtain(transformed, pool);
    }

    public abstract Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                     int outWidth, int outHeight);
}
