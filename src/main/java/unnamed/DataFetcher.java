package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Fetches data of type {@code T} and reports the result through a {@link DataCallback}.
 *
 * @param <T> The type of data that will be returned.
 */
public interface DataFetcher<T> {

  /**
   * Receives the result of a load.
   *
   * @param <T> The type of data that will be obtained.
   */
  interface DataCallback<T> {

    /**
     * Called with the loaded data.
     */
    void onDataReady(@Nullable T data);

    /**
     * Called when the load fails.
     */
    void onLoadFailed(@NonNull Exception e);
  }

  /**
   * Implementations report through callback. FileDataFetcher does so synchronously, before
   * loadData returns.
   */
  void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback);

  void cleanup();

  /**
   * Returns the class of the data this fetcher obtains.
   */
  @NonNull
  Class<T> getDataClass();

  /**
   * May be a no-op when the load finishes inside loadData.
   */
  void cancel();

  @NonNull
  DataSource getDataSource();
}
