/*
 * Lets http and https Uris reuse a loader built for UrlKey models. Each Uri is turned into its
 * string and wrapped in a UrlKey, and the wrapped loader builds the load data. The Factory fetches
 * the UrlKey-to-InputStream loader from the registry, so that loader must be registered before
 * build is called.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A strategy for getting the component {@link UrlKey}s for URL String {@link Uri}s using a
 * wrapped loader for URL Strings.
 *
 * <p> This will not handle Urls that are for local resources. </p>
 *
 * @param <Data> The type of data that can be loaded using the wrapped loader.
 */
public class UrlUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * The set of URI schemes that are supported by this loader.
   */
  public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry) {
      return new UrlUriLoader<InputStream>(registry.getModelLoader(UrlKey.class, InputStream.class));
    }
  }

  public final ModelLoader<UrlKey, Data> urlLoader;

  public UrlUriLoader(ModelLoader<UrlKey, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // Nothing is fetched here; the wrapped loader decides how the UrlKey is loaded.
    UrlKey urlKey = new UrlKey(uri.toString());
    return urlLoader.buildLoadData(urlKey, width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // A null scheme, as in a relative Uri, returns false because the set holds only the two scheme
    // strings.
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }
}
