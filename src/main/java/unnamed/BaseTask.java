/*
 * Declares one abstract step whose result comes back as a plain Object for the caller to cast.
 */
package unnamed;

/**
 * A unit of work; execute() runs it and returns its result.
 */
public abstract class BaseTask {
    public abstract Object execute();
}
