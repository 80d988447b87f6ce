/*
 * Gives back the context's own class loader, which is used to load plugin classes by name.
 */
package unnamed;

import android.content.Context;

/**
 * The class loader plugin classes come from. No plugin package is installed separately here, so
 * it is the app's own loader.
 */
public class PluginClassLoader {

    public static ClassLoader getLoader(Context context) {
        return context.getClassLoader();
    }
}
