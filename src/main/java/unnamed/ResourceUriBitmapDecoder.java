/*
 * Decodes android.resource Uris to Bitmaps in two steps: the drawable decoder produces a Drawable,
 * which is then converted into a pool-backed bitmap resource at the requested width and height.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A {@link ResourceDecoder} that decodes {@link Bitmap Bitmaps} from local resource {@link Uri}s.
 */
public class ResourceUriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
  public final BitmapPool bitmapPool;
  public final UriDrawableDecoder drawableDecoder;

  public ResourceUriBitmapDecoder(UriDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Nullable
  @Override
  public Resource<Bitmap> decode(@NonNull Uri source, int width, int height, @NonNull Options options) {
    final Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
    // A null result from the drawable decoder is passed on as null rather than converted.
    if (drawableResource == null) {
      return null;
    }
    Drawable drawable = drawableResource.get();
    return DrawableBitmapConverter.convert(bitmapPool, drawable, width, height);
  }

  @Override
  public boolean handles(@NonNull Uri uri, @NonNull Options options) {
    // Only the android.resource scheme is accepted, so content or file Uris return false.
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
  }
}
