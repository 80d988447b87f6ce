/*
 * Model loader that turns any UrlKey into a LoadData, keyed by the UrlKey itself, with an
 * HttpUrlFetcher using a fixed timeout.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;

/**
 * Loads {@link InputStream}s from {@link UrlKey}s over HTTP; the key is the source key.
 */
public class HttpUrlLoader implements ModelLoader<UrlKey, InputStream> {
    /**
     * Applied separately to connect and to read, so a single hop can take up to about five
     * seconds.
     */
    public static final int TIMEOUT_MS = 2500;

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull UrlKey model, int width, int height,
                                               @NonNull Options options) {
        // The model is also the source key, so equal UrlKeys share cache entries.
        return new LoadData<>(model, new HttpUrlFetcher(model, TIMEOUT_MS));
    }

    @Override
    public boolean handles(@NonNull UrlKey model) {
        // Accepts every UrlKey.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<UrlKey, InputStream> {

        @NonNull
        @Override
        public ModelLoader<UrlKey, InputStream> build(@NonNull ModelLoaderRegistry registry) {
            // Builds a new loader each time; the registry is not used.
            return new HttpUrlLoader();
        }
    }
}
