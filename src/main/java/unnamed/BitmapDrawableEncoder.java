/*
 * Encodes a BitmapDrawable by taking out its Bitmap and passing it to a Bitmap encoder, so
 * drawables are written however that encoder chooses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * An {@link ResourceEncoder} that writes {@link BitmapDrawable}s using the
 * {@link ResourceEncoder} for {@link android.graphics.Bitmap}s.
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final BitmapPool bitmapPool;
    public final ResourceEncoder<Bitmap> bitmapEncoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // The strategy comes from the bitmap encoder, so both paths agree on how the file is
        // treated.
        return bitmapEncoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> data, @NonNull File file, @NonNull Options options) {
        // The drawable's bitmap is wrapped in a new BitmapResource tied to the pool, and success
        // or failure comes straight from the bitmap encoder.
        return bitmapEncoder.encode(new BitmapResource(data.get().getBitmap(), bitmapPool), file, options);
    }
}
