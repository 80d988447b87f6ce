package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Maps a Model to LoadData, which holds the cache keys and the fetcher used to obtain Data.
 */
public interface ModelLoader<Model, Data> {

  /**
   * Contains a set of {@link CacheKey keys} identifying the source of the load,
   * alternate cache keys that represent equivalent data, and an
   * {@link DataFetcher} that can be used to fetch data not found in the cache.
   */
  class LoadData<Data> {
    public final CacheKey sourceKey;
    /**
     * Keys for data equivalent to sourceKey. The two-argument constructor stores an empty list, so
     * this is not null in that case.
     */
    public final List<CacheKey> alternateKeys;
    public final DataFetcher<Data> fetcher;

    public LoadData(@NonNull CacheKey sourceKey, @NonNull DataFetcher<Data> fetcher) {
      // Collections.emptyList() is immutable, so callers must not add to alternateKeys built this
      // way.
      this(sourceKey, Collections.<CacheKey>emptyList(), fetcher);
    }

    public LoadData(@NonNull CacheKey sourceKey, @NonNull List<CacheKey> alternateKeys,
        @NonNull DataFetcher<Data> fetcher) {
      // Each argument is stored as returned by Preconditions.checkNotNull.
      this.sourceKey = Preconditions.checkNotNull(sourceKey);
      this.alternateKeys = Preconditions.checkNotNull(alternateKeys);
      this.fetcher = Preconditions.checkNotNull(fetcher);
    }
  }

  /**
   * Build a {@link LoadData} based on the model and the given width,
   * height and options that can be used to fetch data if it is not in the cache.
   * @param model   The model that needs to be loaded.
   * @param width   The target width in pixels of the desired resource.
   * @param height  The target height in pixels of the desired resource.
   * @param options The set of {@link Options} to apply to the load.
   */
  @Nullable
  LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull Options options);

  /**
   * Returns true if this ModelLoader is capable of producing a {@link LoadData} for the given
   * model.
   *
   * @param model The model object that will be loaded.
   */
  boolean handles(@NonNull Model model);

}
