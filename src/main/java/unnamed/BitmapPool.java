/*
 * Declares the bitmap pool that transformations draw into. getBitmap and createBitmap never return
 * null, recycleBitmap hands a bitmap back, and trimMemory and clearMemory shrink the pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * Hands out bitmaps to draw into and takes back the ones no longer used.
 */
public interface BitmapPool {

    void recycleBitmap(Bitmap bitmap);

    @NonNull
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    @NonNull
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clearMemory();
}
