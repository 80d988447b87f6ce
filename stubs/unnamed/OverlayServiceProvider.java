// Stand-in for the Xiaomi market SDK (renamed type): connects to the market's overlay service.
// No Xiaomi market runs here, so the service only records what it was asked to open.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverlayServiceProvider {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static OverlayService getService(Context context) {
        if (context == null) {
            throw new IllegalStateException("no context");
        }
        return new OverlayService() {
            public void openOverlay(Uri uri) {
                requests.add("overlay " + uri);
            }

            public void openActivityOverlay(String activity, int requestCode) {
                requests.add("activity " + activity + " " + requestCode);
            }

            public void openFloatCard(Uri uri) {
                requests.add("floatCard " + uri);
            }

            public void openFloatCardByPackage(String packageName, String callerPackage) {
                requests.add("floatCard " + packageName + " from " + callerPackage);
            }

            public void openFloatBall(Uri uri) {
                requests.add("floatBall " + uri);
            }

            public void openFloatBallByPackage(String packageName, String callerPackage) {
                requests.add("floatBall " + packageName + " from " + callerPackage);
            }
        };
    }
}
