/*
 * Wraps an Android Bitmap as a sized, recyclable resource tied to the BitmapPool it came from. get
 * hands out the bitmap, getSize reports its byte count through BitmapUtils, and recycle returns
 * the bitmap to that pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BitmapResource implements Resource<Bitmap>, Initializable {
  public final Bitmap bitmap;
  public final BitmapPool bitmapPool;

  /**
   * Null-tolerant factory: a null bitmap yields null instead of the exception the constructor
   * would throw.
   */
  @Nullable
  public static BitmapResource obtain(@Nullable Bitmap bitmap,
      @NonNull BitmapPool bitmapPool) {
    if (bitmap == null) {
      return null;
    } else {
      return new BitmapResource(bitmap, bitmapPool);
    }
  }

  public BitmapResource( @NonNull Bitmap bitmap,
      @NonNull BitmapPool bitmapPool) {
    Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
    this.bitmap = bitmap;
    Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
    this.bitmapPool = bitmapPool;
  }

  @Override
  public void initialize() {
    // Android hint to get the bitmap ready for drawing ahead of its first draw.
    bitmap.prepareToDraw();
  }

  @NonNull
  @Override
  public Bitmap get() {
    return bitmap;
  }

  @NonNull
  @Override
  public Class<Bitmap> getResourceClass() {
    return Bitmap.class;
  }

  @Override
  public int getSize() {
    return BitmapUtils.getByteSize(bitmap);
  }

  @Override
  public void recycle() {
    bitmapPool.recycleBitmap(bitmap);
  }
}
