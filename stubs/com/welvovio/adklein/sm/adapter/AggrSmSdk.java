// Stand-in for klein's sm network module: its SDK init keeps the app context and publisher id.
package com.welvovio.adklein.sm.adapter;

import android.content.Context;

public class AggrSmSdk {
    public static Context context;
    public static String appId;

    public static void init(Context appContext, String id) {
        context = appContext;
        appId = id;
    }
}
