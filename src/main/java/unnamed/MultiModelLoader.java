/*
 * Combines several ModelLoaders into one. buildLoadData asks every loader that handles the model
 * for its LoadData and gathers their fetchers into one MultiFetcher. MultiFetcher tries those
 * fetchers one at a time, in list order, and acts as the callback for each. The first non-null
 * result is passed on. A null result or a failure moves on to the next fetcher, and only the last
 * fetcher's failure is reported to the caller. The shared pool supplies the list that collects
 * exceptions, and cleanup returns it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DataFetcher.DataCallback;
import unnamed.ModelLoader.LoadData;

/**
 * A {@link ModelLoader} that combines the results of multiple
 * {@link ModelLoader}s.
 *
 * @param <Data> The type of data that can be obtained from fetchers returned by combined
 *               {@link ModelLoader}s.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    public final List<ModelLoader<Model, Data>> modelLoaders;
    public final Pools.Pool<List<Throwable>> pool;

    public MultiModelLoader(
            @NonNull List<ModelLoader<Model, Data>> modelLoaders,
            @NonNull Pools.Pool<List<Throwable>> pool) {
        this.modelLoaders = modelLoaders;
        this.pool = pool;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull Model model, int width, int height, @NonNull Options options) {
        CacheKey sourceKey = null;
        int size = modelLoaders.size();
        List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ModelLoader<Model, Data> modelLoader = modelLoaders.get(i);
            // A loader may handle the model yet return null. That loader is skipped and adds no
            // fetcher.
            if (modelLoader.handles(model)) {
                LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    // sourceKey is overwritten on each match, so the key comes from the last
                    // loader that produced data. For loaders A (data), B (does not handle), C
                    // (data), the fetchers are [A, C] and the key is C's.
                    sourceKey = loadData.sourceKey;
                    fetchers.add(loadData.fetcher);
                }
            }
        }
        // null when no loader produced a fetcher, so a MultiFetcher is never built over an empty
        // list.
        return !fetchers.isEmpty()
                ? new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, pool))
                : null;
    }

    @Override
    public boolean handles(@NonNull Model model) {
        for (int i = 0, size = modelLoaders.size(); i < size; i++) {
            ModelLoader<Model, Data> modelLoader = modelLoaders.get(i);
            if (modelLoader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(modelLoaders.toArray()) + '}';
    }

    /**
     * Runs the fetchers in order as one fetcher. currentIndex marks the active one, and priority
     * and callback are kept so each later fetcher is started with the same arguments.
     */
    public static class MultiFetcher<Data> implements DataFetcher<Data>, DataCallback<Data> {
        public final List<DataFetcher<Data>> fetchers;
        public final Pools.Pool<List<Throwable>> pool;

        public int currentIndex;
        public Priority priority;
        public DataCallback<? super Data> callback;
        @Nullable public List<Throwable> exceptions;

        public MultiFetcher(
                @NonNull List<DataFetcher<Data>> fetchers, @NonNull Pools.Pool<List<Throwable>> pool) {
            this.pool = pool;
            // A non-empty list is required: both fetchers.get(0) and the first loadData depend on
            // it.
            Preconditions.checkNotEmpty(fetchers);
            this.fetchers = fetchers;
            currentIndex = 0;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            this.priority = priority;
            this.callback = callback;
            exceptions = pool.acquire();
            // This object, not the caller's callback, is passed on, so each result first comes
            // back through onDataReady or onLoadFailed here.
            fetchers.get(currentIndex).loadData(priority, this);
        }

        @Override
        public void cleanup() {
            if (exceptions != null) {
                pool.release(exceptions);
            }
            // Set to null after release, so a second cleanup does not return the same list to the
            // pool twice.
            exceptions = null;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void cancel() {
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cancel();
            }
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            // Always the first fetcher's class and source, whichever fetcher is active.
            return fetchers.get(0).getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return fetchers.get(0).getDataSource();
        }

        @Override
        public void onDataReady(@Nullable Data data) {
            // A null result counts as a miss: it moves on without recording an exception.
            if (data != null) {
                callback.onDataReady(data);
            } else {
                tryNextOrFail();
            }
        }

        @Override
        public void onLoadFailed(@NonNull Exception e) {
            // Requires that loadData has already run, because exceptions is null until the pooled
            // list is acquired there.
            Preconditions.checkNotNull(exceptions).add(e);
            tryNextOrFail();
        }

        @SuppressWarnings("unchecked")
        public final void tryNextOrFail() {
            // With three fetchers, failures at index 0 and 1 advance to 1 and 2. A failure at
            // index 2, where 2 equals size minus 1, reports the error.
            if (currentIndex < fetchers.size() - 1) {
                currentIndex++;
                loadData(priority, callback);
            } else {
                Preconditions.checkNotNull(exceptions);
                // The exceptions are copied into a new list, so the GlideException keeps them
                // after cleanup returns the pooled list.
                callback.onLoadFailed(
                        new GlideException("Fetch failed", new ArrayList<>(exceptions)));
            }
        }
    }
}
