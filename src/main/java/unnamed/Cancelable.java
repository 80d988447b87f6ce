package unnamed;

import android.support.annotation.Nullable;

public interface Cancelable {

    void cancel();

    boolean isActive();

    /**
     * On success it receives both the key and the key that was actually attempted.
     */
    interface Callback2 {
        void onSuccess(CacheKey key, @Nullable Object obj, DataFetcher<?> fetcher,
                       DataSource dataSource, CacheKey attemptedKey);

        void onFailed(CacheKey key, Exception e, DataFetcher<?> fetcher,
                      DataSource dataSource);

        void onCancelled();
    }
}
