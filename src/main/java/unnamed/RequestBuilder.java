/*
 * Loads a model into an ImageView. into() first tries the memory cache, then joins or starts an
 * EngineJob under the memory key. run() works on the executor, taking data from a resource, the
 * disk cache or a fetch, then delivers through the main handler. loader.targets maps each view to
 * its newest request, so an old load never overwrites a newer one.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * One load of a model (a URL string or a drawable resource id) into an ImageView.
 */
public class RequestBuilder<TranscodeType> implements Runnable {
    public final ImageLoader loader;
    @Nullable
    public final Object model;
    public RequestOptions requestOptions = new RequestOptions();
    public ImageView view;
    public int width;
    public int height;
    public CacheKey sourceKey;
    public CacheKey memoryKey;
    @Nullable
    public ModelLoader.LoadData<InputStream> loadData;
    /**
     * Set only when this request started the load; it stays null after a memory hit or when the
     * request joined another job.
     */
    public EngineJob<TranscodeType> job;
    public volatile boolean isCancelled;

    public RequestBuilder(ImageLoader loader, @Nullable Object model) {
        this.loader = loader;
        this.model = model;
    }

    @NonNull
    public RequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
        return this;
    }

    /**
     * Cancels the view's earlier request, then shows the picture from memory at once or loads it
     * in the background, joining a load of the same picture already running. Until it arrives the
     * view is empty, and stays so if the load fails.
     */
    public void into(@NonNull ImageView view) {
        this.view = view;
        // Cancelling the view's previous request lets that load stop if no one else is waiting,
        // and keeps its late result off this view.
        RequestBuilder<?> previous = loader.targets.put(view, this);
        if (previous != null) {
            previous.cancel();
        }
        // The request stays in targets even here, so an older load cannot fill the view
        // afterwards.
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            view.setImageDrawable(null);
            return;
        }
        width = targetSize(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width, true);
        height = targetSize(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height, false);
        if (model instanceof String) {
            // A string is parsed as a Uri; its load data carries the source key and the fetcher
            // that loadBytes uses.
            loadData = loader.registry.getModelLoader(Uri.class, InputStream.class)
                    .buildLoadData(Uri.parse((String) model), width, height, requestOptions.options);
            if (loadData == null) {
                view.setImageDrawable(null);
                return;
            }
            sourceKey = loadData.sourceKey;
        } else {
            // Other models, such as an Integer resource id, are keyed by value, so two requests
            // for id 7 share cache entries.
            sourceKey = new ObjectKey(model);
        }
        // Size, transformation and options are part of the key, so the same URL asked for at
        // 100x100 and at 200x200 gives two entries and two loads.
        memoryKey = new ResourceCacheKey(loader.arrayPool, sourceKey, AppVersionSignature.getOrCreate(loader.context),
                width, height, requestOptions.transformation, Bitmap.class, requestOptions.options);
        Resource<?> cached = loader.memoryCache.get(memoryKey);
        if (cached != null) {
            // A hit is shown straight away and starts no job.
            show(cached);
            return;
        }
        view.setImageDrawable(null);
        EngineJob<?> running = loader.jobs.getJob(memoryKey, false);
        if (running != null) {
            // A load with the same memory key is already running, so this request just waits in
            // its callbacks and never sets its own job.
            running.callbacks.add(this);
            return;
        }
        // This request becomes the job's runner, whose loadData cancel() stops.
        job = new EngineJob<>(memoryKey, false, this);
        loader.jobs.addJob(memoryKey, job);
        loader.executor.execute(this);
    }

    /**
     * The view's measured size, else its layout size, else the screen's.
     */
    public final int targetSize(int measured, int layoutSize, boolean horizontal) {
        if (measured > 0) {
            return measured;
        }
        if (layoutSize > 0) {
            return layoutSize;
        }
        // Before layout getWidth() is 0, and MATCH_PARENT (-1) or WRAP_CONTENT (-2) is not
        // positive, so such a view gets the screen size, for example 1080 wide.
        DisplayMetrics metrics = loader.context.getResources().getDisplayMetrics();
        return horizontal ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * A load stops once no request waits for it any more.
     */
    public void cancel() {
        isCancelled = true;
        // Looks at both this request's own job and the job now registered under memoryKey; the
        // second covers a request that joined another one's job.
        for (EngineJob<?> running : new EngineJob<?>[] {job, loader.jobs.getJob(memoryKey, false)}) {
            if (running != null && running.callbacks.contains(this) && running.isCancelled()) {
                // Removing the job first means a new request for the same key starts a fresh job
                // instead of joining one that is being cancelled.
                loader.jobs.removeJob(running.key, running);
                // The runner's loadData is null for a resource-id model, which has no fetcher.
                if (running.runner.loadData != null) {
                    running.runner.loadData.fetcher.cancel();
                }
            }
        }
    }

    /**
     * Runs on the loader's executor: decodes, transforms and caches the picture, then hands it to
     * the waiting requests on the main thread.
     */
    @Override
    public void run() {
        Resource<Bitmap> resource = null;
        try {
            // A job cancelled before it ran skips decoding but still reaches the posted step,
            // which removes it from loader.jobs.
            if (!job.isCancelled()) {
                // A string model's bytes are read fully into memory by loadBytes and then decoded
                // at the target size; any failure leaves resource null.
                resource = model instanceof Integer ? decodeResource((Integer) model)
                        : loader.downsampler.decode(new ByteArrayInputStream(loadBytes()), width, height,
                        requestOptions.options);
            }
        } catch (Exception e) {
            // The views keep their empty placeholder.
        }
        // The transformed bitmap, not the raw decode, is what gets cached, matching the
        // transformation inside memoryKey.
        if (resource != null && requestOptions.transformation != null) {
            resource = requestOptions.transformation.transform(loader.context, resource, width, height);
        }
        if (resource != null) {
            loader.memoryCache.put(memoryKey, resource);
        }
        final Resource<Bitmap> result = resource;
        // The job is removed before delivery, so a later into() for this key either hits the
        // memory cache or starts anew.
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loader.jobs.removeJob(memoryKey, job);
                for (RequestBuilder<?> request : job.callbacks) {
                    // Skips requests cancelled in the meantime and views whose newest request is
                    // another one, such as a reused list row.
                    if (result != null && !request.isCancelled && loader.targets.get(request.view) == request) {
                        request.show(result);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final void show(Resource<?> resource) {
        view.setImageDrawable(new BitmapDrawableResource(view.getResources(), (Resource<Bitmap>) resource).get());
    }

    /**
     * The source bytes: from the disk cache, or fetched and then written to it.
     */
    public final byte[] loadBytes() throws Exception {
        // This signature is used both for the disk lookup below and in the DataCacheKey written
        // after a fetch.
        final CacheKey signature = AppVersionSignature.getOrCreate(loader.context);
        DecodeHelper<Drawable> helper = new DecodeHelper<>(Collections.singletonList(sourceKey), signature,
                loader.diskCache, loader.registry, width, height, requestOptions.options, Priority.NORMAL,
                model.getClass(), Drawable.class, Bitmap.class, requestOptions.transformation, loader.arrayPool);
        // One-element arrays serve as mutable holders, because anonymous classes can capture only
        // effectively final locals.
        final Object[] data = new Object[1];
        final Exception[] failure = new Exception[1];
        DataFetcherGenerator.FetcherReadyCallback fromCache = new DataFetcherGenerator.FetcherReadyCallback() {
            @Override
            public void onSuccess(CacheKey key, @Nullable Object obj, DataFetcher<?> fetcher, DataSource dataSource,
                                  CacheKey attemptedKey) {
                data[0] = obj;
            }

            @Override
            public void onFailed(CacheKey key, Exception e, DataFetcher<?> fetcher, DataSource dataSource) {
            }

            @Override
            public void onCancelled() {
            }
        };
        // Only a disk hit that yields a File is used; anything else falls through to a fetch.
        if (new DataCacheGenerator(helper, fromCache).startNext() && data[0] instanceof File) {
            try (InputStream in = new FileInputStream((File) data[0])) {
                return Downsampler.readAll(in);
            }
        }
        try {
            // The holders are checked right after loadData returns. A fetcher that calls back
            // later therefore ends in the "No data" IOException.
            loadData.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                @Override
                public void onDataReady(@Nullable InputStream stream) {
                    data[0] = stream;
                }

                @Override
                public void onLoadFailed(@NonNull Exception e) {
                    failure[0] = e;
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
            if (data[0] == null) {
                throw new IOException("No data for " + model);
            }
            // The stream is read to the end before cleanup closes it, and the same bytes are both
            // written to disk and returned.
            final byte[] bytes = Downsampler.readAll((InputStream) data[0]);
            loader.diskCache.writeFile(new DataCacheKey(sourceKey, signature), new FileCache.Writer() {
                @Override
                public boolean write(@NonNull File file) {
                    return new StreamEncoder(loader.arrayPool).encode(new ByteArrayInputStream(bytes), file,
                            requestOptions.options);
                }
            });
            return bytes;
        } finally {
            // Runs on every path after the fetch starts; a disk hit returns before this try and
            // never touches the fetcher.
            loadData.fetcher.cleanup();
        }
    }

    /**
     * Decodes a drawable resource of the app through its android.resource:// Uri.
     */
    @Nullable
    public final Resource<Bitmap> decodeResource(int resourceId) throws IOException {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(loader.context.getPackageName()).appendPath(String.valueOf(resourceId)).build();
        return new ResourceUriBitmapDecoder(new UriDrawableDecoder(loader.context), loader.bitmapPool)
                .decode(uri, width, height, requestOptions.options);
    }
}
