// Stand-in for the Baidu ad SDK (renamed type): extra request parameters (timeout, dialog frame...).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AdRequestConfig {
    public final Map<String, String> extras = new HashMap<>();

    public static class Builder {
        private final AdRequestConfig config = new AdRequestConfig();

        public Builder put(String key, String value) {
            config.extras.put(key, value);
            return this;
        }

        public AdRequestConfig build() {
            return config;
        }
    }

    public static class AdRequestConfigBuilder extends Builder {
    }
}
