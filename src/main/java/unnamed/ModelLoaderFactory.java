/*
 * Builds a ModelLoader from T to Y using the given ModelLoaderRegistry; the result must not be
 * null.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface ModelLoaderFactory<T, Y> {
    @NonNull
    ModelLoader<T, Y> build(@NonNull ModelLoaderRegistry modelLoaderRegistry);
}
