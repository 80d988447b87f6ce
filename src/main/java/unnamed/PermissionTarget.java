/*
 * An immutable pair of permission and page, formatted as a query-style string for tracking.
 */
package unnamed;

/** The permission a request was for and the page that asked for it. */
public class PermissionTarget {

    public final String permission;
    public final String page;

    public PermissionTarget(String permission, String page) {
        this.permission = permission;
        this.page = page;
    }

    public static String getTrackData(PermissionTarget target) {
        // The values are joined without URL encoding: permission "CAMERA" and page "splash" give
        // "permission=CAMERA&page=splash".
        return "permission=" + target.permission + "&page=" + target.page;
    }
}
