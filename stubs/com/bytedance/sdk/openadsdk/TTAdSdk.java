// Stand-in for the Pangle (TT/CSJ) ad SDK: init keeps the settings and answers success (fail for
// an empty app id); the ad manager makes the placeholder ad loader.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Activity activity) {
            return new TTAdNative(activity);
        }
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        if (adConfig.appId == null || adConfig.appId.isEmpty()) {
            callback.fail(4000, "appId is empty");
            return;
        }
        config = adConfig;
        callback.success();
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
