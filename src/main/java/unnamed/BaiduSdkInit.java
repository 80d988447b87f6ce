/*
 * Sets up the Baidu ad SDK with the given app id, using the application context rather than the
 * caller's.
 */
package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;

/**
 * 百度SDK初始化
 */
public class BaiduSdkInit {
    public static void init(Context context, String appId) {
        new BDAdConfig.Builder().setAppsid(appId).build(context.getApplicationContext()).init();
    }
}
