// Stand-in for the Kuaishou (KS) ad SDK: its init settings.
package com.kwad.sdk.api;

/**
 * Builder setters fill one shared SdkConfig, which build() returns.
 */
public class SdkConfig {
    public String appId;
    public String appKey;
    public boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
