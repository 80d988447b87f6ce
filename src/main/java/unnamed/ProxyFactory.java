/*
 * Builds objects by reflection: loads and initializes the class, finds a public constructor
 * matching the types and calls it with args.
 */
package unnamed;

/**
 * Builds a plugin object by class name through the given loader and constructor; null when the
 * class or constructor is not there.
 */
public class ProxyFactory {

    public static Object create(String className, ClassLoader loader, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className, true, loader).getConstructor(types).newInstance(args);
        } catch (Exception e) {
            Logger.error("ProxyFactory", "create " + className + " failed:" + e);
            return null;
        }
    }
}
