/*
 * Converts a decoded Drawable resource into a byte-array resource by passing it to one of two
 * inner transcoders. A bitmap drawable is unwrapped and rewrapped as a pool-backed bitmap
 * resource. A GIF drawable passes through as the same resource with a retyped generic. Any other
 * drawable yields null, so callers must handle a null result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class DrawableBytesTranscoder implements
        ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                   @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
                                   @NonNull ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapBytesTranscoder = bitmapBytesTranscoder;
        this.gifBytesTranscoder = gifBytesTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is taken out of its drawable and wrapped with the pool so that the bitmap
            // transcoder receives the Resource type it expects.
            return bitmapBytesTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifBytesTranscoder.transcode(castToGif(toTranscode), options);
        } else {
            // We can only handle Bitmap and GifDrawable Resources currently.
            return null;
        }
    }

    /**
     * Reinterprets the resource's generic type without copying or checking, so callers must first
     * confirm that the wrapped drawable is a GifDrawable, as transcode does.
     */
    @NonNull
    public static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toTranscode) {
        // This is safe because we only get to this point in the code if the resource didn't wrap a
        // BitmapDrawable and we don't return a resource for anything but BitmapDrawable or
        // GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }
}
