package unnamed;

/**
 * Lends out primitive arrays (byte[] buffers) and takes them back.
 */
public interface ArrayPool {

    /**
     * An array of at least the given size.
     */
    <T> T get(int size, Class<T> arrayClass);

    <T> void put(T array);
}
