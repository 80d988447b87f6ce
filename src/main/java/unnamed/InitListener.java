package unnamed;

/**
 * Deprecated init result listener of AdInitializer; nothing implements or calls it.
 */
@Deprecated
public interface InitListener {
}
