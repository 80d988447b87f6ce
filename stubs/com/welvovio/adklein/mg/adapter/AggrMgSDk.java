// Stand-in for klein's mg network module: its SDK init keeps the app context and app id.
package com.welvovio.adklein.mg.adapter;

import android.content.Context;

public class AggrMgSDk {
    private static final AggrMgSDk INSTANCE = new AggrMgSDk();
    public Context context;
    public String appId;

    public static AggrMgSDk getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext, String id) {
        context = appContext;
        appId = id;
    }
}
