/*
 * Keeps config objects in a concurrent map by name. get() returns null until init() has stored the
 * init config, and a later init() replaces it.
 */
package unnamed;

import android.net.Uri;

import com.game.strategy.HostSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's config beans by name. init() stores the init config, "INIT_CONFIG_BEAN": the server
 * that the host setting names.
 */
public final class ConfigStore {
    public static final Map<String, Object> beans = new ConcurrentHashMap<>();

    public static void init() {
        Uri server = Uri.parse(HostSettings.server);
        ServerConfig config = new ServerConfig();
        config.protocol = server.getScheme();
        // The encoded authority keeps any user info and port, such as host:8443, while the path
        // and query are dropped.
        config.host = server.getEncodedAuthority();
        beans.put("INIT_CONFIG_BEAN", config);
    }

    public static Object get(String name) {
        return beans.get(name);
    }
}
