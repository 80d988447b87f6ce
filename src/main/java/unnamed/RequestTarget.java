package unnamed;

/**
 * Where a request puts its resource of type R. The app's loads go into ImageViews directly.
 */
public interface RequestTarget<R> {
}
