package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
     * in the background. Until it arrives the view is empty, and stays so if the load fails.
     */
    public void into(@NonNull ImageView view) {
        this.view = view;
        RequestBuilder<?> previous = loader.targets.put(view, this);
        if (previous != null) {
            previous.cancel();
        }
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            view.setImageDrawable(null);
            return;
        }
        width = targetSize(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width, true);
        height = targetSize(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height, false);
        if (model instanceof String) {
            loadData = loader.registry.getModelLoader(Uri.class, InputStream.class)
                    .buildLoadData(Uri.parse((String) model), width, height, requestOptions.options);
            if (loadData == null) {
                view.setImageDrawable(null);
                return;
            }
            sourceKey = loadData.sourceKey;
        } else {
            sourceKey = new ObjectKey(model);
        }
        memoryKey = new DataCacheKey2(loader.arrayPool, sourceKey, SessionIdProvider.getOrCreate(loader.context),
                width, height, requestOptions.transformation, Bitmap.class, requestOptions.options);
        Resource<?> cached = loader.memoryCache.get(memoryKey);
        if (cached != null) {
            show(cached);
            return;
        }
        view.setImageDrawable(null);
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
        DisplayMetrics metrics = loader.context.getResources().getDisplayMetrics();
        return horizontal ? metrics.widthPixels : metrics.heightPixels;
    }

    public void cancel() {
        isCancelled = true;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }

    /**
     * Runs on the loader's executor: decodes, transforms and caches the picture, then posts it.
     */
    @Override
    public void run() {
        if (isCancelled) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = model instanceof Integer ? drawResource((Integer) model) : decode(loadBytes());
        } catch (Exception e) {
            // The view keeps its empty placeholder.
            return;
        }
        if (bitmap == null) {
            return;
        }
        Resource<Bitmap> resource = BitmapResource.obtain(bitmap, loader.bitmapPool);
        if (requestOptions.transformation != null) {
            resource = requestOptions.transformation.transform(loader.context, resource, width, height);
        }
        loader.memoryCache.put(memoryKey, resource);
        final Resource<?> result = resource;
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled && loader.targets.get(view) == RequestBuilder.this) {
                    show(result);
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
        DataCacheKey dataKey = new DataCacheKey(sourceKey, SessionIdProvider.getOrCreate(loader.context));
        File cached = loader.diskCache.getFile(dataKey);
        if (cached != null) {
            try (InputStream in = new FileInputStream(cached)) {
                return readAll(in);
            }
        }
        final InputStream[] data = new InputStream[1];
        final Exception[] failure = new Exception[1];
        try {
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
            final byte[] bytes = readAll(data[0]);
            loader.diskCache.writeFile(dataKey, new FileCache.FileWriter2() {
                @Override
                public boolean write(@NonNull File file) {
                    return new StreamEncoder(loader.arrayPool).encode(new ByteArrayInputStream(bytes), file,
                            requestOptions.options);
                }
            });
            return bytes;
        } finally {
            loadData.fetcher.cleanup();
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the target size.
     */
    @Nullable
    public final Bitmap decode(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Draws a drawable resource into a bitmap of its own size, or of the target size if it has none.
     */
    @Nullable
    public final Bitmap drawResource(int resourceId) {
        Drawable drawable = DrawableLoader.loadDrawable(loader.context, resourceId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = loader.bitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
