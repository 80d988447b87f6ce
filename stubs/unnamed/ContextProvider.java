// Stand-in for the Xiaomi market SDK (renamed type): the app context its overlay calls use.
package unnamed;

import android.content.Context;

public class ContextProvider {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
