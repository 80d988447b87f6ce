/*
 * Wraps a Bitmap resource as a BitmapDrawable resource tied to the Resources given at
 * construction. The Options argument is never read.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    Preconditions.checkNotNull(resources);
    this.resources = resources;
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    // All work is handed to BitmapDrawableResource.create, so any null result comes from that
    // call, which the Nullable annotation allows.
    return BitmapDrawableResource.create(resources, toTranscode);
  }
}
