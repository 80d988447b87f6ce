/*
 * Process-wide lookup of ad source groups by string key; each group is a list of AdContext objects
 * carrying a name, an app id and a SourceConfig.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SourceRegistry {

    public static class SourceGroup extends ArrayList<AdContext> {
        public String name;
        public SourceConfig config;
        public String appId;

        public SourceGroup(String name, String appId, SourceConfig config) {
            this.name = name;
            this.appId = appId;
            this.config = config;
        }
    }
    /**
     * 存放渠道的key-value集合
     */
    public ConcurrentHashMap<String, SourceGroup> sources;
    /**
     * 广告源注册类单例
     */
    public static SourceRegistry instance;

    /**
     * 获取广告源注册类单例
     */
    public static SourceRegistry getInstance() {
        // Double-checked lazy creation: the lock is taken only while instance is null, and the
        // second check stops two threads that both saw null from each creating a registry.
        if (instance == null) {
            synchronized (SourceRegistry.class) {
                if (instance == null) {
                    instance = new SourceRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化广告源
     */
    public SourceRegistry() {
        sources = new ConcurrentHashMap<>();
    }

    /**
     * 获取广告源
     */
    public SourceGroup getSource(String pid) {
        // Returns null when no group is stored under the key.
        return sources.get(pid);
    }
}
