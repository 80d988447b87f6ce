/*
 * Looks for already-cached data on disk and starts a fetch from a cached file. startNext walks the
 * cache keys in order, asking the disk cache for a file under each key combined with the helper's
 * signature, and for a found file tries its model loaders until one gives a fetcher whose data
 * class has a load path. That fetcher calls back into this object, which forwards success or
 * failure to the FetcherReadyCallback marked as disk-cache data. Further startNext calls resume
 * from the saved key and loader indexes.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object>
{
    public final List<CacheKey> cacheKeys;
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback callback;

    /**
     * Starts at -1 so the first increment in startNext selects the first key.
     */
    public int sourceIndex = -1;

    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    public CacheKey cacheKey;

    public DataCacheGenerator(DecodeHelper<?> helper, FetcherReadyCallback cb)
    {
        this(helper.getCacheKeys(), helper, cb);
    }

    public DataCacheGenerator(List<CacheKey> cacheKeys, DecodeHelper<?> helper, FetcherReadyCallback cb)
    {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext()
    {
        // Advances keys until one has a cached file with untried loaders; an empty key list, or a
        // file with no loaders, makes the loop move on, and running out of keys returns false.
        while (modelLoaders == null || !hasNextModelLoader())
        {
            sourceIndex++;
            if (sourceIndex >= cacheKeys.size())
            {
                return false;
            }
            CacheKey sourceId = cacheKeys.get(sourceIndex);
            DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
            cacheFile = helper.getDiskCache().getFile(originalKey);
            // With no file, modelLoaders keeps the previous list, which is already exhausted, so
            // the loop goes on to the next key.
            if (cacheFile != null)
            {
                this.cacheKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }
        boolean started = false;
        // Cleared first so cancel cannot reach a fetcher left from an earlier call.
        loadData = null;
        // If every remaining loader gives null or an unloadable data class, the call returns false
        // without trying the next cache key; a later startNext call does that.
        while (!started && hasNextModelLoader())
        {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                    modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass()))
            {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    public final boolean hasNextModelLoader()
    {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel()
    {
        // Copied once because the volatile field may be reassigned by startNext while cancel runs.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null)
        {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data)
    {
        // The same source key is passed as both the key and the original key.
        callback.onSuccess(cacheKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, cacheKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e)
    {
        callback.onFailed(cacheKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

}
