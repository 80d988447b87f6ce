// Stand-in for the GDT (Tencent ad network) SDK: the SDK's init, which keeps the app context and id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private Context appContext;
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appContext = context;
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppId() {
        return appId;
    }
}
