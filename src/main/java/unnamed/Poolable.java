package unnamed;

/**
 * A key that goes back to its pool once it is no longer needed.
 */
public interface Poolable {

    /**
     * Returns this object to its pool; it is not used afterwards.
     */
    void offer();
}
