/*
 * Deprecated contract for setting up ads with a Context, an ImageLoader and an InitListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

@Deprecated
public interface AdInitializer {

    void init(@NonNull Context context, @NonNull ImageLoader imageLoader, @NonNull InitListener initListener);
}
