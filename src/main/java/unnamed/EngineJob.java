/*
 * Tracks one resource load together with every request waiting on it. The job starts with its
 * running request as the first waiter, so the waiters' list is never empty. More requests can be
 * added to callbacks while the load runs. isCancelled reports true only after every waiter, the
 * runner included, has been cancelled.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One running load of a resource and every request waiting for it, so that views asking for the
 * same picture at once share one fetch and decode.
 */
public class EngineJob<R> {
    public final CacheKey key;
    /**
     * Persistent jobs only read the caches; the app's loads may all fetch, so none is.
     */
    public final boolean isPersistent;
    public final RequestBuilder<R> runner;
    /**
     * A copy-on-write list lets isCancelled iterate while other threads add waiters, without
     * locking and without a ConcurrentModificationException.
     */
    public final List<RequestBuilder<?>> callbacks = new CopyOnWriteArrayList<>();

    public EngineJob(CacheKey key, boolean isPersistent, RequestBuilder<R> runner) {
        this.key = key;
        this.isPersistent = isPersistent;
        this.runner = runner;
        // The runner counts as a waiter, so a job nobody else joined is cancelled as soon as its
        // own request is.
        callbacks.add(runner);
    }

    public boolean isPersistent() {
        return isPersistent;
    }

    /**
     * True once every waiting request was cancelled.
     */
    public boolean isCancelled() {
        // The first waiter still live ends the check with false; with the runner always present
        // the loop sees at least one entry.
        for (RequestBuilder<?> callback : callbacks) {
            if (!callback.isCancelled) {
                return false;
            }
        }
        return true;
    }
}
