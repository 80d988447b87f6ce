/*
 * Wraps a resource so that its recycling can be held back. obtain() takes a wrapper from a
 * thread-safe pool of up to 20 and starts it locked; recycle() while locked only marks it, and
 * unlock() carries out any recycle requested in the meantime. Once it is really recycled, the
 * wrapped resource is recycled and the wrapper goes back to the pool.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
    public static final Pools.Pool<LockedResource<?>> POOL =
            FactoryPools.threadSafe(20, new FactoryPools.Factory<LockedResource<?>>() {
                @Override
                public LockedResource<?> create() {
                    return new LockedResource<>();
                }
            });

    public Resource<Z> resource;
    public boolean isRecycled;
    public boolean isLocked;
    public final StateVerifier stateVerifier = StateVerifier.newInstance();

    @SuppressWarnings("unchecked")
    @NonNull
    public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        // checkNotNull throws if the pool hands back null.
        LockedResource<Z> result = (LockedResource<Z>) Preconditions.checkNotNull(POOL.acquire());
        result.init(resource);
        return result;
    }

    public final void init(Resource<Z> resource) {
        isRecycled = false;
        isLocked = true;
        this.resource = resource;
    }

    @NonNull
    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @NonNull
    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.throwIfRecycled();
        isRecycled = true;
        // While still locked, recycling is deferred to unlock(), which calls this method again.
        if (!isLocked) {
            resource.recycle();
            release();
        }
    }

    public final void release() {
        // Clearing the reference keeps a pooled wrapper from holding the old resource.
        resource = null;
        POOL.release(this);
    }

    public synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        // Each wrapper can be unlocked only once per obtain().
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        if (isRecycled) {
            recycle();
        }
    }

    @NonNull
    @Override
    public StateVerifier getVerifier() {
        return stateVerifier;
    }
}
