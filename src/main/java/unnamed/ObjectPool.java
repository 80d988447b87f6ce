/*
 * Pool of up to 20 reusable objects: acquire takes one from the queue or makes a new one with
 * create, and release returns it unless the pool is full.
 */
package unnamed;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {
    public final Queue<T> pool = CollectionUtil.createQueue(20);

    public T acquire() {
        T result = pool.poll();
        return (null == result ? create() : result);
    }

    public abstract T create();

    public void release(T instance) {
        // Objects released while 20 are already pooled are not kept.
        if (pool.size() < 20) {
            pool.offer(instance);
        }
    }
}
