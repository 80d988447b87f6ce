/*
 * Holds only an active flag, which is false for a new instance.
 */
package unnamed;

/**
 * A task whose result of type T goes to a callback while the task is active.
 */
public class CallbackTask<T> {
    public boolean active;
}
