/*
 * A transform that takes a resource and returns a Resource of the same type T sized for outWidth
 * by outHeight.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Changes a resource to the requested size; as a {@link CacheKey} it names the change in cache keys.
 */
public interface Transformation<T> extends CacheKey {

    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
                          int outHeight);
}
