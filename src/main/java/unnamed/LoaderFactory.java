/*
 * A factory hook that builds an ImageLoader for a given non-null context.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Makes the {@link ImageLoader} of a context, in place of the shared one.
 */
public interface LoaderFactory {

    @NonNull
    ImageLoader build(@NonNull Context context);
}
