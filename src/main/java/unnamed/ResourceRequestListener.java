package unnamed;

import android.support.annotation.Nullable;

/**
 * Listener notified when a resource request succeeds or fails.
 *
 * @param <R> The type of the requested resource.
 */
public interface ResourceRequestListener<R> {
    /**
     * Called when the resource for the model is ready. dataSource tells where it came from.
     */
    boolean onResourceReady(R resource, Object model, RequestTarget<R> target,
        DataSource dataSource, boolean modelLoaded);

    /**
     * Called on failure. The exception may be null.
     */
    boolean onLoadFailed(@Nullable GlideException e, Object model, RequestTarget<R> target,
        boolean isFirstResource);
}
