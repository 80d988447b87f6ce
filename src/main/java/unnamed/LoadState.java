/*
 * Two load states: nothing loaded yet, or a load has started.
 */
package unnamed;

public enum LoadState {
    UNLOADED,
    STARTED,
}
