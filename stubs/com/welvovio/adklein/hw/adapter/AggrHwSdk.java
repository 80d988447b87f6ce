// Stand-in for klein's hw network module: its SDK init keeps the app context.
package com.welvovio.adklein.hw.adapter;

import android.content.Context;

public class AggrHwSdk {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
