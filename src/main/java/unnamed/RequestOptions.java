/*
 * Holds one bitmap transformation and an Options object that each instance creates for itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * What a request does to the loaded bitmap before it is shown.
 */
public class RequestOptions {
    /**
     * Null on a plain new instance; bitmapTransform sets it.
     */
    public Transformation<Bitmap> transformation;
    /**
     * Final, so each RequestOptions keeps the same Options object for its whole life.
     */
    public final Options options = new Options();

    /**
     * Options that apply the given transformation to the loaded bitmap.
     */
    @NonNull
    public static RequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transformation = transformation;
        return requestOptions;
    }
}
