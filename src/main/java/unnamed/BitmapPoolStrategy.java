/*
 * Declares how a pool files bitmaps. put stores one, get finds one matching width, height and
 * config, removeLast evicts, getSize reports its cost, and getKey and logBitmap describe entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Stores and hands out reusable {@link Bitmap}s.
 */
public interface BitmapPoolStrategy {

  /**
   * Callers must handle null from get and removeLast.
   */
  int getSize(Bitmap bitmap);

  void put(Bitmap bitmap);

  @Nullable
  Bitmap get(int width, int height, Bitmap.Config config);

  @Nullable
  Bitmap removeLast();

  String getKey(int width, int height, Bitmap.Config config);

  String logBitmap(Bitmap bitmap);
}
