package unnamed;

/**
 * A cached answer of an ApiRequest.
 */
public interface CachedResponse<T> {
}
