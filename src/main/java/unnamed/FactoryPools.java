/*
 * Wraps a Pools.Pool so that acquire never returns null: when the pool has nothing idle, the
 * factory makes a new object. For objects that implement Poolable, acquire and release flip the
 * object's StateVerifier between in use and recycled, so use after release can be detected.
 * threadSafe backs this with a SynchronizedPool of a given size. threadSafeList does the same for
 * lists and clears each list as it comes back.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools that create a new object when empty, unlike a plain {@link Pools.Pool} which returns null.
 */
public final class FactoryPools {

    /**
     * Creates the pooled objects.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * A pooled object, with the verifier that catches its use after release.
     */
    public interface Poolable {
        @NonNull
        StateVerifier getVerifier();
    }

    /**
     * A thread safe pool keeping at most size idle objects.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, @NonNull final Factory<T> factory) {
        // Once size idle objects are held, the synchronized pool refuses further releases and the
        // extra objects are simply dropped.
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * A thread safe pool of lists, emptied when they come back.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        // Holds up to 20 idle lists; acquire makes a fresh ArrayList whenever none are idle.
        return new FactoryPool<List<T>>(new Pools.SynchronizedPool<List<T>>(20), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }) {
            @Override
            public boolean release(@NonNull List<T> list) {
                // The list is cleared before the pool keeps it, so the next acquire always gets an
                // empty list, even if the pool then refuses it.
                list.clear();
                return super.release(list);
            }
        };
    }

    public static class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
            this.pool = pool;
            this.factory = factory;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                // The pool ran dry, so a new object is made instead of returning null.
                result = factory.create();
            }
            // Marked as in use before it is handed out, whether it came from the pool or from the
            // factory.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marked as recycled before it goes back, so any later use through the verifier is
            // caught.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true);
            }
            // Returns the wrapped pool's answer, which is false when the pool already holds its
            // maximum of idle objects.
            return pool.release(instance);
        }
    }
}
