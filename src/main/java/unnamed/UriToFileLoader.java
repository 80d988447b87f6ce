/*
 * Turns a media-store Uri into a File. handles accepts only Uris that MediaStoreUtil recognizes,
 * and buildLoadData pairs an ObjectKey of the Uri with a FileDataFetcher. The fetcher queries the
 * content resolver for the _data column and passes a File built from that path to the callback.
 * The query runs synchronously on whichever thread calls loadData.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads {@link File}s from {@link Uri}s by looking up their file path.
 */
public final class UriToFileLoader implements ModelLoader<Uri, File> {
  public final Context context;

  public UriToFileLoader(Context context) {
    this.context = context;
  }

  /**
   * Factory for producing {@link UriToFileLoader} instances.
   */
  public static final class Factory implements ModelLoaderFactory<Uri, File> {
    /**
     * Every loader built by build shares this same context.
     */
    public final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, File> build(@NonNull ModelLoaderRegistry registry) {
      return new UriToFileLoader(context);
    }
  }

  /**
   * Fetches a {@link File} by querying the {@code _data} column of a {@link Uri}.
   */
  public static class FileDataFetcher implements DataFetcher<File> {
    /**
     * Asking for this single column is enough, because only the file path is read.
     */
    public static final String[] PROJECTION = new String[] { "_data" };
    public final Context context;
    public final Uri uri;

    public FileDataFetcher(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> callback) {
      String path = null;
      // The query can return a null cursor, for example when no provider matches. That case falls
      // through with path still null and ends in the failure below.
      Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
      if (cursor != null) {
        try {
          // Only the first row is read; an empty result leaves path null.
          if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            path = cursor.getString(columnIndex);
          }
        } finally {
          // Closing the cursor in finally releases it even when getColumnIndexOrThrow throws
          // because the column is missing.
          cursor.close();
        }
      }

      // Both a null and an empty path are failures, so the callback never receives a File without
      // a path.
      if (TextUtils.isEmpty(path)) {
        callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
        return;
      }

      callback.onDataReady(new File(path));
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    /**
     * Nothing can be stopped, because loadData finishes its work before it returns.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<File> getDataClass() {
      return File.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  @Override
  public LoadData<File> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The key is built from the Uri, so two loads of the same Uri share a key whatever width and
    // height are requested.
    return new LoadData<>(new ObjectKey(uri), new FileDataFetcher(context, uri));
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return MediaStoreUtil.isMediaStoreUri(uri);
  }
}
