/*
 * Pairs a name with a result type T that exists only at compile time.
 */
package unnamed;

/** Names a piece of work and the type of its result. */
public class TaskKey<T> {

    public final String name;

    public TaskKey(String name) {
        this.name = name;
    }
}
