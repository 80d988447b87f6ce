/*
 * Builds DataFetchers that turn a content URI into an in-memory PNG stream of its thumbnail. All
 * work runs synchronously inside loadData on the calling thread, and the result or the failure
 * goes to the DataCallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Size;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetchers of media-store thumbnails.
 */
public final class MediaStoreFetchers {

    /**
     * A fetcher of the mini thumbnail of an image or video, as PNG data.
     */
    @NonNull
    public static DataFetcher<InputStream> create(@NonNull final Context context, @NonNull final Uri uri) {
        return new DataFetcher<InputStream>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                try {
                    // loadThumbnail needs API level 29 or later; its IOException is reported to
                    // the callback rather than thrown.
                    Bitmap thumbnail = context.getContentResolver().loadThumbnail(uri,
                            new Size(MediaStoreUtil.MINI_THUMB_WIDTH, MediaStoreUtil.MINI_THUMB_HEIGHT), null);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The whole image is encoded into a byte array in memory; PNG is lossless, so
                    // the quality value of 100 has no effect.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                    callback.onDataReady(new ByteArrayInputStream(out.toByteArray()));
                } catch (IOException | RuntimeException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
                // Do nothing.
            }

            @Override
            public void cancel() {
                // Do nothing.
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // LOCAL marks the data as coming from the device rather than from a remote source.
                return DataSource.LOCAL;
            }
        };
    }
}
