/*
 * BitmapPool that keeps nothing: getBitmap allocates a new bitmap through createBitmap each time,
 * recycleBitmap frees the bitmap at once, and trimMemory and clearMemory have nothing to release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class DefaultBitmapPool implements BitmapPool {
    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    @NonNull
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    @NonNull
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return createBitmap(width, height, config);
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }
}
