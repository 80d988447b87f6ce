package unnamed;

/**
 * A callback that is notified when a resource load has succeeded or failed.
 */
public interface ResourceListener {

  /**
   * Called when a resource load succeeds.
   */
  void onResourceReady(Resource<?> resource, DataSource dataSource);

  /**
   * Called when a resource load fails.
   */
  void onLoadFailed(GlideException e);
}
