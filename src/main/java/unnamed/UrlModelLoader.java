/*
 * Adapts URL models to a loader keyed by UrlKey: each URL is wrapped in a UrlKey and the request
 * is forwarded. Factory takes the delegate from the registry when the loader is built.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads {@link InputStream}s from {@link URL}s through a {@link UrlKey} loader.
 */
public class UrlModelLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<UrlKey, InputStream> delegate;

    public UrlModelLoader(ModelLoader<UrlKey, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height,
            @NonNull Options options) {
        // Width, height and options pass through unchanged; only the model is wrapped.
        return delegate.buildLoadData(new UrlKey(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        // Claims every URL; whether a load works is left to the delegate.
        return true;
    }

    /**
     * Factory for loading {@link InputStream}s from {@link URL}s.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(ModelLoaderRegistry registry) {
            // The delegate is looked up once here and kept for this loader's lifetime.
            return new UrlModelLoader(registry.getModelLoader(UrlKey.class, InputStream.class));
        }

    }

}
