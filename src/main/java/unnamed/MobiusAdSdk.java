package unnamed;

import android.app.Application;

/**
 * mobius SDK的进程级设置：应用、缓存配置和渠道
 */
public class MobiusAdSdk {
    public static Application application;
    public static CacheConfig cacheConfig;
    public static String channel;

    public static void init(Application app, CacheConfig config) {
        application = app;
        cacheConfig = config;
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
