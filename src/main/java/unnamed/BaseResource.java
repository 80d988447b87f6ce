package unnamed;

import android.support.annotation.NonNull;

/**
 * A {@link Resource} holding one drawable-like value.
 */
public abstract class BaseResource<T> implements Resource<T> {
    protected final T drawable;

    public BaseResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        return drawable;
    }
}
