/*
 * A singleton created when the class loads. It holds the one StatsTracker, which stays null until
 * setStatsTracker is called.
 */
package unnamed;

/** The permission module: its result listeners and the stats tracker the host app sets. */
public class PermissionManager {

    public static final PermissionManager instance = new PermissionManager();

    public StatsTracker statsTracker;

    public static PermissionManager getInstance() {
        return instance;
    }

    public StatsTracker getStatsTracker() {
        return statsTracker;
    }

    public void setStatsTracker(StatsTracker statsTracker) {
        // This replaces any tracker set before, and passing null clears it.
        this.statsTracker = statsTracker;
    }

    /** Hears once whether the permissions asked for were granted. */
    public interface PermissionListener {
        void onSuccess();

        void onFailure();
    }
}
