/*
 * Reads the whole stream into memory and decodes only the image bounds. It then picks a
 * power-of-two sample size and decodes the same bytes again at that size into a pooled bitmap
 * resource. Both handles methods accept any input.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes image data to a {@link Bitmap} at the largest power-of-two reduction that still covers
 * the requested size.
 */
public final class Downsampler {
    public final BitmapPool bitmapPool;

    public Downsampler(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    public boolean handles(@NonNull InputStream is) {
        return true;
    }

    public boolean handles(@NonNull ByteBuffer buffer) {
        return true;
    }

    /**
     * Null when the data is no image BitmapFactory knows.
     */
    @Nullable
    public Resource<Bitmap> decode(@NonNull InputStream is, int width, int height, @NonNull Options options)
            throws IOException {
        // Holding all the bytes lets the data be decoded twice without rewinding the stream.
        byte[] bytes = readAll(is);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still covers both targets. For example,
        // 4000x3000 for a 900x700 request stops at 4 (1000x750), because 8 would give 500x375.
        while (decodeOptions.outWidth / (sampleSize * 2) >= width
                && decodeOptions.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = sampleSize;
        // ARGB_8888 is requested whatever the source format is.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapResource.obtain(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions), bitmapPool);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the end of the stream, so an empty stream gives an empty array.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
