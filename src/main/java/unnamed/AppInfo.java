/*
 * Returns the app version name; UserAgentManager.context must be set before getVersion runs.
 */
package unnamed;

/** The app's own version, read through the context UserAgentManager holds. */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getVersion() {
        return AppInfoUtils.getVersionName(UserAgentManager.context);
    }
}
