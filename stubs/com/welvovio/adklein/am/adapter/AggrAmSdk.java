// Stand-in for klein's am network module: its SDK init keeps the app context.
package com.welvovio.adklein.am.adapter;

import android.content.Context;

public class AggrAmSdk {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
