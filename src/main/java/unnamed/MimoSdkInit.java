/*
 * Starts the Mimo ad SDK once with the application context.
 */
package unnamed;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;

/**
 * 米盟SDK初始化
 */
public class MimoSdkInit {
    public static void init(Context context) {
        // Passing the application context means the SDK never holds on to a shorter-lived
        // activity.
        MimoSdk.init(context.getApplicationContext());
    }
}
