/*
 * Permission listener that, on success, records tracking data built from its target and then
 * reports the collected permission statistics under the key permission_module, but only when
 * PermissionManager has a stats tracker.
 */
package unnamed;

public class PermissionCallback implements PermissionManager.PermissionListener {

    public final PermissionTarget target;

    public PermissionCallback(PermissionTarget target) {
        this.target = target;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        StatsTracker statsTracker = PermissionManager.getInstance().getStatsTracker();
        if (statsTracker != null) {
            statsTracker.track(PermissionTarget.getTrackData(target));
            String content = PermissionStats.getContent();
            statsTracker.report("permission_module", content);
        }
    }

}
