/*
 * Loads an asset synchronously inside loadData: open runs on the calling thread, and the data or
 * the IOException goes straight to the callback. The opened data stays in the data field so
 * cleanup can close it later. cancel has nothing to stop because the work is already done when
 * loadData returns.
 */
package unnamed;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Opens an asset of the app as data of type T; subclasses say how to open and close it.
 */
public abstract class BaseAssetFetcher<T> implements DataFetcher<T> {
    public final String assetPath;
    public final AssetManager assetManager;
    public T data;

    public BaseAssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            data = open(assetManager, assetPath);
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        // Outside the try, so an exception thrown by the callback is not reported as a load
        // failure.
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // There is nothing to close if open failed or loadData never ran.
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException e) {
            // Ignored.
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T open(AssetManager assetManager, String path) throws IOException;

    public abstract void close(T data) throws IOException;
}
