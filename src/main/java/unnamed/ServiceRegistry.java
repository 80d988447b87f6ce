/*
 * A singleton map from name to Provider; registering a name again replaces its earlier Provider.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Modules by name. An unregistered name gives a module without a service.
 */
public class ServiceRegistry {
    public static ServiceRegistry instance;

    /**
     * Concurrent, so register and getModule need no outside lock.
     */
    public final Map<String, Provider> modules = new ConcurrentHashMap<>();

    public synchronized static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public void register(String name, Provider module) {
        modules.put(name, module);
    }

    public Provider getModule(String name) {
        Provider module = modules.get(name);
        // The fallback is a new lambda on each call and is never stored, so a later register still
        // takes effect.
        return module != null ? module : () -> null;
    }
}
