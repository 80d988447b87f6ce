/*
 * Circle-crops bitmaps through BitmapTransform.circleCrop using the given pool, and identifies
 * itself to caches by a fixed byte id, so every instance gives the same cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

public class CircleCropTransformation extends BaseTransformation {

  public static final byte[] idBytes =
      "com.bumptech.glide.load.resource.bitmap.CircleCrop.1".getBytes(CacheKey.CHARSET);

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    messageDigest.update(idBytes);
  }

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    return BitmapTransform.circleCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    // All instances are equal because the class holds no state, and hashCode returns one constant
    // to match.
    return o instanceof CircleCropTransformation;
  }

  @Override
  public int hashCode() {
    return 1101716364;
  }
}
