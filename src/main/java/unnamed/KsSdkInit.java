/*
 * Initializes KsAdSDK with the app id, key and debug flag, passing the application context so that
 * no activity is retained.
 */
package unnamed;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手SDK初始化
 */
public class KsSdkInit {
    public static void init(Context context, String appId, String appKey, boolean debug) {
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).appKey(appKey).debug(debug).build());
    }
}
