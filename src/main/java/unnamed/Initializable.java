/*
 * Declares a single initialize step that the implementing object runs before its first use.
 */
package unnamed;

/**
 * A {@link Resource} with work to do, off the main thread, before it is first used.
 */
public interface Initializable {

    void initialize();
}
