/*
 * Singleton image loader. with or get makes it once from the application context. load returns a
 * RequestBuilder for a URL or a drawable resource. The constructor wires the shared parts the
 * builders use: the model-loader registry, an LRU memory cache sized from the heap, a disk cache
 * under the app's cache directory, the bitmap pool, the downsampler, a three-thread worker pool
 * and a main-thread handler. The targets map and the jobs table tie views and running loads
 * together on the main thread. The memory cache is trimmed when the system reports memory
 * pressure.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews: ImageLoader.with(context).load(url).into(imageView). Pictures
 * are fetched through the model loaders, kept on disk and in memory, and set on the main thread;
 * a view shows only the last request made for it.
 */
public class ImageLoader {
    /**
     * Share of the heap the memory cache may fill.
     */
    public static final int MEMORY_CACHE_DIVISOR = 8;
    /**
     * Folder name under the app's cache directory.
     */
    public static final String DISK_CACHE_DIR = "image_manager_disk_cache";

    /**
     * Volatile so the double-checked get sees a fully built instance.
     */
    public static volatile ImageLoader instance;

    public final Context context;
    /**
     * The registry gets a pool of throwable lists, so failure causes can be gathered without a new
     * list each time.
     */
    public final ModelLoaderRegistry registry = new ModelLoaderRegistry(FactoryPools.<Throwable>threadSafeList());
    /**
     * Example: with a maxMemory of 256 MB the memory cache may hold 32 MB.
     */
    public final LruResourceCache memoryCache = new LruResourceCache(Runtime.getRuntime().maxMemory() / MEMORY_CACHE_DIVISOR);
    public final FileCache diskCache;
    public final BitmapPool bitmapPool = new DefaultBitmapPool();
    public final Downsampler downsampler = new Downsampler(bitmapPool);
    /**
     * get allocates a new array of the requested component type and length on every call, and put
     * keeps nothing, so no arrays are reused.
     */
    public final ArrayPool arrayPool = new ArrayPool() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T get(int size, Class<T> arrayClass) {
            return (T) Array.newInstance(arrayClass.getComponentType(), size);
        }

        @Override
        public <T> void put(T array) {
        }
    };
    /**
     * Three daemon threads load images, and they do not keep the process alive.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Results are posted here so views are only touched on the main thread.
     */
    public final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper());
    /**
     * The request each view shows or waits for; touched on the main thread only.
     */
    public final Map<ImageView, RequestBuilder<?>> targets = new WeakHashMap<>();
    /**
     * The loads running now, by memory key; touched on the main thread only.
     */
    public final EngineJobs jobs = new EngineJobs();

    public ImageLoader(@NonNull Context context) {
        // The application context outlives any activity passed in; the raw context is used only
        // when none is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final File directory = new File(this.context.getCacheDir(), DISK_CACHE_DIR);
        FileCache.FileCacheBuilder builder = new FileCache.FileCacheBuilder() {
            @Override
            public FileCache build() {
                // null when the cache directory neither exists nor can be created.
                return directory.isDirectory() || directory.mkdirs() ? new DiskFileCache(directory) : null;
            }
        };
        FileCache built = builder.build();
        // Falls back to a no-op disk cache so callers never see a null cache.
        diskCache = built != null ? built : new NoOpDiskCache();
        // The memory cache follows the system's memory pressure by the rules of its trimMemory.
        this.context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                memoryCache.trimMemory(level);
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // Low memory empties the memory cache at once.
                memoryCache.evictAll();
            }
        });
        // One loader per model type: UrlKey over HTTP, Uri and URL through their own loaders, and
        // File as itself.
        registry.append(UrlKey.class, InputStream.class, new HttpUrlLoader.Factory());
        registry.append(android.net.Uri.class, InputStream.class, new UrlUriLoader.Factory());
        registry.append(URL.class, InputStream.class, new UrlModelLoader.Factory());
        // Disk cache files are read as they are.
        registry.append(File.class, File.class, IdentityModelLoader.Factory.<File>getInstance());
    }

    @NonNull
    public static ImageLoader get(@NonNull Context context) {
        // Double-checked: the lock is only taken while no instance exists.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    @NonNull
    public static ImageLoader with(@NonNull Context context) {
        // The same as get; the first caller's context decides the singleton's context.
        return get(context);
    }

    @NonNull
    public static ImageLoader with(@NonNull View view) {
        // Uses the view's context.
        return get(view.getContext());
    }

    /**
     * Loads an http(s) URL; a null or empty one clears the view.
     */
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String url) {
        // Each call makes a new builder; nothing is loaded until the builder is used.
        return new RequestBuilder<>(this, url);
    }

    /**
     * Loads a drawable resource of the app.
     */
    @NonNull
    public RequestBuilder<Drawable> load(@DrawableRes @Nullable Integer resourceId) {
        return new RequestBuilder<>(this, resourceId);
    }
}
