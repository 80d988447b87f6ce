/*
 * Wraps one non-null value as a Resource: get returns it, getResourceClass reports its runtime
 * class, size is always 1 and recycle frees nothing.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * A {@link Resource} holding one value that needs no recycling, counted as size 1.
 */
public class BaseResource<T> implements Resource<T> {
    protected final T drawable;

    public BaseResource(T drawable) {
        // Fails at construction on null, so get always returns a value.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The runtime class, which may be a subclass of T.
        return (Class<T>) drawable.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return drawable;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
