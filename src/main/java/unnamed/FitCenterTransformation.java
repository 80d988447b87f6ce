/*
 * Fit-centre bitmap transformation whose cache identity is a fixed ID string. The digest adds only
 * those bytes, and equals/hashCode treat every instance as the same, so any two instances share
 * cached results.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

public class FitCenterTransformation extends BaseTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";
    public static final byte[] ID_BYTES = ID.getBytes(CacheKey.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapTransform.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
