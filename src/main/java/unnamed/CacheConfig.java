/*
 * Holds a name and a size set through a fluent Builder. build() copies both into a new
 * CacheConfig, so later Builder calls leave configs already built unchanged; CommonParams sends
 * the name as appId.
 */
package unnamed;

/**
 * mobius的缓存配置：名字（媒体的mobius appId）和大小
 */
public class CacheConfig {
    public String name;
    public int size;

    public static class Builder {
        public String name;
        public int size;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withSize(int size) {
            this.size = size;
            return this;
        }

        public CacheConfig build() {
            CacheConfig config = new CacheConfig();
            config.name = name;
            config.size = size;
            return config;
        }
    }
}
