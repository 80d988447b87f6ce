/*
 * Gives the ad API base URL, read from HostSettings.server on every call.
 */
package unnamed;

import com.game.strategy.HostSettings;

/**
 * The base url of the ad API: the host setting.
 */
public final class ApiUrlProvider {
    public static String getBaseUrl() {
        return HostSettings.server;
    }
}
