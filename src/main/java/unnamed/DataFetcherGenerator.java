/*
 * Steps through the ways of fetching data for a load: startNext moves on to the next attempt, and
 * cancel stops it. The nested callback reports a success, a failure or a cancellation.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface DataFetcherGenerator {

    void cancel();

    boolean startNext();

    /**
     * On success it receives both the key and the key that was actually attempted.
     */
    interface FetcherReadyCallback {
        void onSuccess(CacheKey key, @Nullable Object obj, DataFetcher<?> fetcher,
                       DataSource dataSource, CacheKey attemptedKey);

        void onFailed(CacheKey key, Exception e, DataFetcher<?> fetcher,
                      DataSource dataSource);

        void onCancelled();
    }
}
