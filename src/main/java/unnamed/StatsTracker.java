/*
 * Two string sinks: track takes one event, and report takes a module and its content.
 */
package unnamed;

/** Where the permission module's statistics go: single tracked events and module reports. */
public interface StatsTracker {
    void track(String data);

    void report(String module, String content);
}
