// Stand-in for the Baidu ad SDK: its init settings (the app's id); init keeps them.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static BDAdConfig current;
    public String appsid;
    public Context context;

    public static BDAdConfig getCurrent() {
        return current;
    }

    public void init() {
        current = this;
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
