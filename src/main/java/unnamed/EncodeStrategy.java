package unnamed;

/**
 * Which form of a resource goes to the disk cache.
 */
public enum EncodeStrategy {
    /** The source data, as fetched. */
    SOURCE,
    /** The decoded and transformed resource. */
    TRANSFORMED,
    /** Nothing. */
    NONE,
}
