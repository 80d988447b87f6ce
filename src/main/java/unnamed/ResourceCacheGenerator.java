/*
 * Each startNext call resumes a walk over pairs of source key and resource class, which is kept in
 * fields between calls. For each pair it builds a ResourceCacheKey and asks the disk cache for a
 * file. On a hit it tries the file's model loaders in turn and starts the first fetcher that has a
 * load path, with this object as the callback. The fetcher's answer goes to cb tagged
 * RESOURCE_DISK_CACHE, and cancel stops the last fetcher that was started.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Loads data from disk cache files found for each cache key and resource class.
 */
public class ResourceCacheGenerator implements DataFetcherGenerator,
        DataFetcher.DataCallback<Object> {
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback cb;

    /**
     * Together with resourceClassIndex, this walks every (cache key, resource class) pair.
     * resourceClassIndex starts at -1 so its first increment lands on 0.
     */
    public int sourceIndex;
    public int resourceClassIndex = -1;
    /**
     * The source key of the current cache hit, passed to cb on success.
     */
    public CacheKey sourceKey;
    /**
     * Null until the first cache hit; the walk loop treats null the same as having no loaders
     * left.
     */
    public List<ModelLoader<File, ?>> modelLoaders;
    /**
     * Index of the next loader to try; set back to 0 for each new cache file.
     */
    public int modelLoaderIndex;
    /**
     * Volatile so that cancel, which may run on another thread than startNext, sees the latest
     * value.
     */
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    /**
     * The full key the current pair was looked up with; failures are reported under it.
     */
    public ResourceCacheKey originalKey;

    public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
        this.helper = helper;
        this.cb = cb;
    }

    @Override
    public boolean startNext() {
        // Fetched again on every call; an empty list ends the walk at once.
        List<CacheKey> sourceIds = helper.getCacheKeys();
        if (sourceIds.isEmpty()) {
            return false;
        }
        List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
        if (resourceClasses.isEmpty()) {
            // With no resource classes, a File target simply yields no cache hit. Any other target
            // has no load path, which is an error.
            if (File.class.equals(helper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from " + helper.getModelClass()
                    + " to " + helper.getTranscodeClass());
        }

        // Keeps advancing until a cache file is found that still has loaders to try. For example,
        // 2 keys and 3 classes mean at most 6 disk lookups.
        while (modelLoaders == null || !hasNextModelLoader()) {
            // Moves to the next class. Past the last class it wraps to class 0 of the next source
            // key. For example, with 3 classes, (key 0, class 2) is followed by (key 1, class 0).
            resourceClassIndex++;
            if (resourceClassIndex >= resourceClasses.size()) {
                sourceIndex++;
                if (sourceIndex >= sourceIds.size()) {
                    // Every pair has been tried. sourceIndex is never set back, so later calls
                    // return false at once.
                    return false;
                }
                resourceClassIndex = 0;
            }

            Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
            // The transformation is part of the key, so the same source under another
            // transformation gives another key.
            Transformation<?> transformation = helper.getTransformation(resourceClass);
            CacheKey sourceId = sourceIds.get(sourceIndex);


            // Overwritten for every pair tried; when the loop ends on a hit, it holds the key of
            // that hit.
            originalKey = new ResourceCacheKey(helper.getArrayPool(),
                    sourceId,
                    helper.getSignature(),
                    helper.getWidth(),
                    helper.getHeight(),
                    transformation,resourceClass,helper.getOptions());

            // A null file is a miss and leaves modelLoaders as it was, so the loop goes on to the
            // next pair.
            cacheFile = helper.getDiskCache().getFile(originalKey);
            if (cacheFile != null) {
                sourceKey = sourceId;
                // An empty list makes hasNextModelLoader false, so the walk moves on to the next
                // pair.
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        // Cleared first so cancel() does not reach a fetcher from an earlier attempt.
        loadData = null;
        boolean started = false;
        // Stops at the first loader whose fetcher starts; the loaders after it stay available to a
        // later startNext call through modelLoaderIndex.
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(),
                    helper.getOptions());
            // A loader may return null, or data with no load path. Both are skipped and the next
            // loader is tried.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                // The result comes back through onDataReady or onLoadFailed.
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        // False here means no remaining loader of the current file could start a fetch.
        return started;
    }

    /**
     * Precondition: modelLoaders must already be set. The walk loop checks it for null before
     * calling this.
     */
    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void onDataReady(Object data) {
        // Passes the source key, the fetcher that produced the data, and the full resource key.
        cb.onSuccess(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, originalKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        cb.onFailed(originalKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }

    @Override
    public void cancel() {
        // Read once into a local, because the volatile field may change between the null check and
        // the call.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }
}
