/*
 * Contract for starting a keyed task with a result, optionally with a runnable, and for finishing
 * it with a layout helper.
 */
package unnamed;

public interface ActionDispatcher {
    void start(TaskKey<?> taskKey, Result<?> result);

    void startWithCallback(TaskKey<?> taskKey, Result<?> result, Runnable runnable);

    void finish(TaskKey<?> taskKey, BaseLayoutHelper layoutHelper);
}
