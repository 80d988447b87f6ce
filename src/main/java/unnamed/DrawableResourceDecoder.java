/*
 * Decoder that accepts every Drawable and hands it to DrawableResource.wrap, so no real decoding
 * happens.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Passes a {@link Drawable} through unchanged as a resource.
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options options) {
    return true;
  }

  /**
   * The requested width, height and options are ignored. The result is whatever wrap returns,
   * which the annotation allows to be null.
   */
  @Nullable
  @Override
  public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
      @NonNull Options options) {
    return DrawableResource.wrap(source);
  }
}
